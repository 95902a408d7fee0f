/*
 * Parses the JSON answer held in SessionState's response into a map of answer, template_id and
 * template-specific data, and stores that map as the response payload. template_id selects the
 * shape of the data. Template 1 builds news ResultItems and fetches the first item's image as a
 * Bitmap, 2 builds DramaItems, and 3 builds one NewsItem with its ClickQuery list. Any failure,
 * including an unknown template, clears the payload and sets the request's speechMode to 3; code
 * 9998 is set either way.
 */
package com.bramedor.yy.core.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.FileHttpUtils;
import com.bramedor.yy.vr.model.ClickQuery;
import com.bramedor.yy.vr.model.DramaItem;
import com.bramedor.yy.vr.model.NewsItem;
import com.bramedor.yy.vr.model.ResultItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAnswerAction extends BaseTask {
	
	/**
	 * Instance field: execute() appends to it without clearing, so items from earlier runs of the
	 * same action remain in it.
	 */
	private List<DramaItem> dramaList = new ArrayList<DramaItem>();

	@Override
	public void execute()  {
		
		String textResponse = SessionState.getInstance().response.getResJson();
		
		try {
			JSONObject jResult;
			HashMap<String, Object> map = new HashMap<String, Object>();
			jResult = new JSONObject(textResponse);
			map.put("answer", jResult.getString("answer"));
			int template_id = jResult.getInt("template_id");
			map.put("template_id", Integer.valueOf(template_id));

			Bitmap dummy = null;

			switch (template_id) {
			case 1: {
				// Template 1 is all-or-nothing: an empty more-news URL, an item without a title or
				// url, or a first item without content or an image aborts the whole parse.
				String more_news_url = jResult.getString("more_news_url");
				if (more_news_url == null
						|| more_news_url.equals("")) {
					throw new Exception();
				}
				map.put("moreUrl", more_news_url);
				JSONArray newsArray = jResult.getJSONArray("news_array");
				ArrayList<ResultItem> dataList = new ArrayList<ResultItem>();
				for (int i = 0; i < newsArray.length(); i++) {
					ResultItem item = new ResultItem();
					JSONObject obj = newsArray.getJSONObject(i);

					// Each item's own template_id is stored in code; items after the first may
					// have empty content and image.
					item.code = obj.getInt("template_id");
					String news_title = obj.getString("news_title");
					if (news_title == null || news_title.equals("")) {
						throw new Exception();
					}
					item.title = news_title;
					String content = obj.getString("content");
					if (i == 0 && (content == null || content.equals(""))) {
						throw new Exception();
					}
					item.message = content;
					String image_url = obj.getString("image_url");
					if (i == 0
							&& (image_url == null || image_url.equals(""))) {
						throw new Exception();
					}
					item.detail = image_url;
					String url = obj.getString("url");
					if (url == null || url.equals("")) {
						throw new Exception();
					}
					item.source = url;
					dataList.add(item);
				}
				// An empty news_array reaches here with no items and is treated as a failure.
				if (dataList.size() < 1) {
					throw new Exception();
				}
				map.put("data", dataList);
				InputStream in = null;
				ResultItem firstItem = dataList.get(0);
				// The image download is best effort: any error leaves bitmap null in the map while
				// the rest of the answer is kept, and the stream is closed however decoding ends.
				try {
					in = FileHttpUtils.openUrlStream(firstItem.detail);
					Bitmap iconBitmap = BitmapFactory.decodeStream(in);
					dummy = iconBitmap;
				} catch (Exception e) {
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
				map.put("bitmap", dummy);
				break;
			}
			case 2: {
				jResult = new JSONObject(textResponse);
				JSONArray newsArray = jResult.getJSONArray("drama_array");
				String text = jResult.getString("notify_click_query");
				map.put("notify_click_query", text);
				for (int i = 0; i < newsArray.length(); i++) {
					JSONObject obj = newsArray.getJSONObject(i);
					// A malformed drama entry is logged and skipped, so the list may hold fewer
					// items than drama_array.
					try {
						DramaItem dramaNode = new DramaItem(
								obj.getString("click_query"),
								obj.getString("image_url"),
								obj.getString("jianjie"),
								obj.getString("memo"),
								obj.getString("drama_name"));
						dramaList.add(dramaNode);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				map.put("data", dramaList);
				break;
			}
			case 3: {

				jResult = new JSONObject(textResponse);
				JSONArray newsArray = jResult.getJSONArray("click_querys");
				List<ClickQuery> news_item = new ArrayList<ClickQuery>();
				for (int i = 0; i < newsArray.length(); i++) {
					// Bad click-query entries are skipped one by one, but the subject, title,
					// content, image_url and url fields below are all required.
					try {
						JSONObject obj = newsArray.getJSONObject(i);
						ClickQuery newsNode = new ClickQuery(
								obj.getString("query"),
								obj.getString("show_str"));
						news_item.add(newsNode);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String subject = jResult.getString("subject");
				String title = jResult.getString("title");
				String content = jResult.getString("content");
				String image_url = jResult.getString("image_url");
				String url = jResult.getString("url");
				NewsItem mNewsCategory = new NewsItem(subject,
						title, content, image_url, url, news_item);
				map.put("data", mNewsCategory);
				break;
			}
			default: {
				throw new Exception();
			}
			}
			SessionState.getInstance().response.setPayload(map);
			
		} catch (Exception e) {
			e.printStackTrace();
			SessionState.getInstance().response.setPayload(null);
			SessionState.getInstance().request.speechMode = 3;
		}
		
		// Set on both paths, so 9998 alone does not show whether parsing succeeded; the payload
		// does.
		SessionState.getInstance().code = 9998;
		
		
	}

}
