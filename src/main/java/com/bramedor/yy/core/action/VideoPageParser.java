/*
 * Turns the JSON text from settings.getResJson() into one of four view models chosen by its
 * page_type field: movie, serial (split into animation and regular series), tvshow or common.
 * parsePageData first clears the payload of the shared SessionState response, then builds the
 * model, stores it as the payload of settings and publishes settings with a numeric code on the
 * SessionState singleton. identifySite normalizes the site names of movie and serial sources, and
 * roundToPlaces rounds the movie score. Blank input publishes settings with its own code, while a
 * JSON or number error is logged and publishes nothing.
 */
package com.bramedor.yy.core.action;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.vr.model.ConfigHolder;
import com.bramedor.yy.vr.model.ContentHolder;
import com.bramedor.yy.vr.model.ContentItem;
import com.bramedor.yy.vr.model.GroupBody;
import com.bramedor.yy.vr.model.GroupHeader;
import com.bramedor.yy.vr.model.MediaGroup;
import com.bramedor.yy.vr.model.SerialInfo;
import com.bramedor.yy.vr.model.TagGroup;
import com.bramedor.yy.vr.model.TagItem;

/**
 * parsePageData overrides the BaseTask hook; the settings object used throughout both supplies the
 * raw JSON and carries the built model out as its payload.
 */
public class VideoPageParser extends BaseTask {
	/**
	 * Each of these four fields gets a new object only when its page type is parsed, so it keeps
	 * the last model of that type across calls.
	 */
	private ContentHolder movieResult;
	private ConfigHolder serialResult;
	private MediaGroup tvShowResult;
	private TagGroup commonResult;
	/** 四舍五入 */
	public static Float roundToPlaces(float targetFloat, int places) {
        // The factor is 10 to the power of places, cast to int; for 3.74 and 1 place,
        // Math.round(37.4) is 37 and 37 / 10 gives 3.7.
        int factorOfTen = (int) Math.pow(10.0, places);
        return (float) (Math.round(targetFloat * factorOfTen))
                / factorOfTen;
    }
	//识别站点名称
	public String identifySite(String site){ 
		String siteStr = "";
		if(site.indexOf("搜狐") != -1) {
			siteStr = "搜狐";
		} else if(site.indexOf("奇艺") != -1) {
			siteStr = "奇艺";
		} else if(site.indexOf("乐视") != -1) {
			siteStr = "乐视";
		} else if(site.indexOf("56") != -1) {
			siteStr = "56";
		} else if(site.indexOf("优酷") != -1) {
			siteStr = "优酷";
		} else if(site.indexOf("酷6") != -1) {
			siteStr = "酷6";
		} else if(site.indexOf("土豆") != -1) {
			siteStr = "土豆";
		} else if(site.toLowerCase().indexOf("cntv") != -1
				|| site.toLowerCase().indexOf("中国网络电视台") != -1) {
			siteStr = "CNTV";
		} else if(site.indexOf("腾讯") != -1) {
			siteStr = "腾讯";
		} else if(site.indexOf("全部") != -1) {
			siteStr = "全部";
		}
		return siteStr;
	}
	
	@Override
	public void parsePageData() {
		String jsonResult = settings.getResJson();
		// The payload of the current session response is cleared before parsing, so a failed or
		// unknown page leaves no stale model there.
		SessionState.getInstance().response.setPayload(null);
		// Null, empty or whitespace-only input skips parsing and goes to the else branch, which
		// publishes code 72605.
		if(null != jsonResult && !"".equals(jsonResult.trim())) {
			//解析数据
			try {
				JSONObject jObject = new JSONObject(jsonResult);
				// page_type is required; if it is missing, getString throws JSONException and the
				// catch below ends the parse.
				String pageType = jObject.getString("page_type");
				//电影
				if(pageType.equals("movie")) {
					movieResult = new ContentHolder();
					ContentItem
						movieHeadInfo = new ContentItem(movieResult);
					//1. 头部信息
					if(!jObject.isNull("pic_url")) {
						// In the movie model the poster URL is stored in name and the title in id.
						movieHeadInfo.name = jObject.getString("pic_url");
					} else {
						movieHeadInfo.name = "";
					}
					movieHeadInfo.id = jObject.getString("title");
					if (!jObject.isNull("director")) {
						String director = jObject.getString("director");
						if (!"".equals(director)) {
							// Semicolon-separated names become space-separated, e.g. "A;B" gives
							// "导演：A B"; an empty value, which is not trimmed here, gives the
							// placeholder.
							movieHeadInfo.type = "导演：" + director.replace(";", " ");
						} else {
							movieHeadInfo.type = "导演：暂无";
						}
					} else {
						movieHeadInfo.type = "导演：暂无";
					}
					if (!jObject.isNull("actors")) {
						String actors = jObject.getString("actors");
						if (!"".equals(actors)) {
							movieHeadInfo.label = "演员：" + actors.replace(";", " ");
						} else {
							movieHeadInfo.label = "演员：暂无";
						}
					} else {
						movieHeadInfo.label = "演员：暂无";
					}
					// The score must be numeric. Float.parseFloat throws NumberFormatException,
					// which the catch below logs, abandoning the parse. The score is halved and
					// rounded to one place, e.g. "7.4" gives 3.7.
					movieHeadInfo.score = roundToPlaces(((Float.parseFloat(jObject.getString("score"))) / 2.0f)
							, 1);
					movieHeadInfo.url = jObject.getString("score");
					if (!jObject.isNull("intro")) {
						String intro = jObject.getString("intro");
						// Unlike director and actors, intro is trimmed before the emptiness check,
						// so whitespace-only text also gets the placeholder.
						if (!"".equals(intro.trim())) {
							movieHeadInfo.icon = "剧情：" + intro;
						} else {
							movieHeadInfo.icon = "剧情：暂无";
						}
					} else {
						movieHeadInfo.icon = "剧情：暂无";
					}
					
					// The two lists stay parallel: each kept site adds its name and its link_url
					// at the same index.
					List<String> listSites = new ArrayList<String>(); //站点名称列表
					List<String> listUrls = new ArrayList<String>(); //站点链接列表
					//2. 站点链接
					if (!jObject.isNull("movie_result")) {  //movie_result
						String movie_result = jObject.getString("movie_result");
						if(null != movie_result && !"".equals(movie_result)) {
							// movie_result is read as a string and parsed again as a JSON object,
							// whose video_items is in turn parsed as an array.
							JSONObject mJsonObject = new JSONObject(movie_result);
									if (!mJsonObject.isNull("video_items")) {
										String video_items = mJsonObject.getString("video_items");
										if(null != video_items && !"".equals(video_items)) {
											JSONArray jsonArray = new JSONArray(
													video_items);
											for (int k = 0; k < jsonArray
													.length(); k++) {
												JSONObject itemObject = jsonArray
														.getJSONObject(k);
												String sitename = itemObject
														.getString("site_name");
												//搜索站点名称
												sitename = identifySite(sitename);
												// A "全部" entry is kept only when it is the sole
												// entry in the array; entries whose name
												// identifySite does not recognize are dropped.
												if (sitename.equals("全部")) {
													if(jsonArray.length() == 1) {
														listSites.add(sitename);
														listUrls.add(itemObject.getString("link_url"));
													}
												} else {
													if(!"".equals(sitename)) {
														listSites.add(sitename);
														listUrls.add(itemObject
																.getString("link_url"));
													}
													
												}
											}
										}
									}
						}
					}
					movieHeadInfo.tags = listSites;
					movieHeadInfo.children = listUrls;
					
					movieResult.setItem(movieHeadInfo);
					movieResult.setTitle("更多视频");
					//3. 更多地址
					if (!jObject.isNull("more_url")) {
						String moreurl = jObject.getString("more_url");
						movieResult.setDescription(moreurl);
					}
					
					settings.setPayload(movieResult);
					SessionState.getInstance().response = settings;
					SessionState.getInstance().code = 72602;
				} else if(pageType.equals("serial")) { 
					//剧集
					serialResult = new ConfigHolder();
					
					// The explicit is_dongman flag wins when present; otherwise a type_name of
					// "动漫" marks the series as animation.
					Boolean bool_is_dongman = false; 
					//判断是否为动漫
					if(!jObject.isNull("is_dongman")) {
						bool_is_dongman = jObject.getBoolean("is_dongman");
					} else {
						if(!jObject.isNull("type_name")) {
							String type_name = jObject.getString("type_name");
							if("动漫".equals(type_name)) {
								bool_is_dongman = true;
							}
						}
					}
					
					if (bool_is_dongman) {
						// setEnabled records the branch taken: true for animation here, false for
						// a regular series below.
						serialResult.setEnabled(true);
						/**
						 * 处理动漫剧集
						 */
						SerialInfo
							animationHeadInfo = new SerialInfo();
						//1. 头部信息
						if(!jObject.isNull("pic_url")) {
							animationHeadInfo.posterUrl = jObject.getString("pic_url");
						} else {
							animationHeadInfo.posterUrl = "";
						}
						animationHeadInfo.name = jObject.getString("title");
						//国家
						if (!jObject.isNull("zone")) {
							String zone = jObject.getString("zone");
							if (!"".equals(zone.trim())) {
								// For animation the number field holds the country line instead of
								// actors.
								animationHeadInfo.number = "国家：" + zone;
							} else {
								animationHeadInfo.number = "国家：暂无";
							}
						} else {
							animationHeadInfo.number = "国家：暂无";
						}
						//集数
						boolean is_finish = jObject.getBoolean("finish");
						if (is_finish) {
							animationHeadInfo.expandedInfo = "集数：";
						} else {
							animationHeadInfo.expandedInfo = "更新至：";
						}
						
						if (!jObject.isNull("intro")) {
							String intro = jObject.getString("intro");
							if(!"".equals(intro.trim())) {
								animationHeadInfo.story = "剧情：" + intro;
							} else {
								animationHeadInfo.story = "剧情：暂无";
							}
						} else {
							animationHeadInfo.story = "剧情：暂无";
						}
						
						// Every source URL below starts with this prefix, taken from broadcast_url
						// or the fixed default.
						String broadcast_url = null;  //解析URL接口
						if (!jObject.isNull("broadcast_url")) {
							broadcast_url = jObject.getString("broadcast_url");
						} else {
							broadcast_url = "http://v.evrovan.com/vc/redirect.jsp?";
						}
						
						List<String> listSites_dongman = new ArrayList<String>(); //站点名称列表
						List<String> listUrls_dongman = new ArrayList<String>(); //站点链接列表
						boolean is_setJs_animation = false; 
						//2. 站点链接
						if (!jObject.isNull("site_result")) {  //site_result
							String site_result = jObject.getString("site_result");
							if(null != site_result && !"".equals(site_result)) {
								JSONArray jsonSiteArray = new JSONArray(site_result);
								for (int i = 0; i < jsonSiteArray.length(); i++) {

									JSONObject itemSiteObject = jsonSiteArray
											.getJSONObject(i);
									String site_name = itemSiteObject.getString("site_name");
									//搜索站点名称
									site_name = identifySite(site_name);
									// Same filter as for movies: "全部" survives only as the sole
									// entry, and unrecognized names are skipped.
									if (!(site_name.equals("全部")) || 
											(site_name.equals("全部") && jsonSiteArray.length() == 1)) {
										if(!"".equals(site_name)) {
											listSites_dongman.add(site_name);							
											
											String redirect_value = itemSiteObject.getString("redirect_value");
											int  total_episode = itemSiteObject.getInt("total_episode");
											
											// The URL ends with a space and then the episode, e.g.
											// redirect_value "abc", 12 episodes, unfinished gives
											// prefix + "query=abc 12"; a finished series always
											// points at episode 1.
											String tempUrl = broadcast_url + "query=" + redirect_value + " ";
											
											if (is_finish) {
												tempUrl = tempUrl + "1";
											} else {
												tempUrl = tempUrl + total_episode ;
											}
											listUrls_dongman.add(tempUrl);
									
											//设置剧集 - 设置一次
											if (!is_setJs_animation) {
												if (is_finish) {
													animationHeadInfo.expandedInfo = animationHeadInfo.expandedInfo + total_episode + "集全";
												} else {
													animationHeadInfo.expandedInfo = animationHeadInfo.expandedInfo + "第" + total_episode + "集";
												}
												is_setJs_animation = true ;
											}
										}
										
									}								
								}
							}
						}
						animationHeadInfo.sourceNames = listSites_dongman;
						animationHeadInfo.sourceUrls = listUrls_dongman;
						
						serialResult.setSettings(animationHeadInfo);
						serialResult.setKey("更多视频");
						// A failure reading more_url is logged here so the series model is still
						// published.
						try {
							//3.获取更多的链接地址
							if(!jObject.isNull("more_url")) { 
								String moreurl = jObject.getString("more_url");
								serialResult.setMoreUrl(moreurl);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						settings.setPayload(serialResult);
						SessionState.getInstance().response = settings;
						// Animation and regular series publish the same code, 72603; only the
						// enabled flag set earlier tells them apart.
						SessionState.getInstance().code = 72603;
					} else {
						serialResult.setEnabled(false);
						/**
						 * 处理剧集
						 */
						SerialInfo
							serialHeadInfo = new SerialInfo();
						//1. 头部信息
						if(!jObject.isNull("pic_url")) {
							serialHeadInfo.posterUrl = jObject.getString("pic_url");
						} else {
							serialHeadInfo.posterUrl = "";
						}
						// In the regular series model expandedInfo holds the director, number
						// holds the actors and info holds the episode text.
						serialHeadInfo.name = jObject.getString("title");
						//导演
						if (!jObject.isNull("director")) {
							String director = jObject.getString("director");
							if (!"".equals(director)) {
								serialHeadInfo.expandedInfo = "导演：" + director.replace(";", " ");
							} else {
								serialHeadInfo.expandedInfo = "导演：暂无";
							}
						} else {
							serialHeadInfo.expandedInfo = "导演：暂无";
						}
						
						//演员
						if (!jObject.isNull("actors")) {
							String actors = jObject.getString("actors");
							if (!"".equals(actors)) {
								serialHeadInfo.number = "演员：" + actors.replace(";", " ");
							} else {
								serialHeadInfo.number = "演员：暂无";
							}
						} else {
							serialHeadInfo.number = "演员：暂无";
						}
						//集数
						boolean is_finish = jObject.getBoolean("finish");
						if (is_finish) {
							serialHeadInfo.info = "集数：";
						} else {
							serialHeadInfo.info = "更新至：";
						}
						
						if (!jObject.isNull("intro")) {
							String intro = jObject.getString("intro");
							if(!"".equals(intro.trim())) {
								serialHeadInfo.story = "剧情：" + intro;
							} else {
								serialHeadInfo.story = "剧情：暂无";
							}
						} else {
							serialHeadInfo.story = "剧情：暂无";
						}
						
						String broadcast_url = null;  //解析URL接口
						if (!jObject.isNull("broadcast_url")) {
							broadcast_url = jObject.getString("broadcast_url");
						} else {
							broadcast_url = "http://v.evrovan.com/vc/redirect.jsp?";
						}
						
						List<String> listSites_serial = new ArrayList<String>(); //站点名称列表
						List<String> listUrls_serial = new ArrayList<String>(); //站点链接列表
						boolean is_setJs_serial = false; 
						//2. 站点链接
						if (!jObject.isNull("site_result")) {  //site_result
							String site_result = jObject.getString("site_result");
							if(null != site_result && !"".equals(site_result)) {
								JSONArray jsonSiteArray = new JSONArray(site_result);
								for (int i = 0; i < jsonSiteArray.length(); i++) {

									JSONObject itemSiteObject = jsonSiteArray
											.getJSONObject(i);
									String site_name = itemSiteObject.getString("site_name");
									//搜索站点名称
									site_name = identifySite(site_name);
									if (!(site_name.equals("全部")) || 
											(site_name.equals("全部") && jsonSiteArray.length() == 1)) {
										if(!"".equals(site_name)) {
											listSites_serial.add(site_name);							
											
											String redirect_value = itemSiteObject.getString("redirect_value");
											int  total_episode = itemSiteObject.getInt("total_episode");
											
											String tempUrl = broadcast_url + "query=" + redirect_value + " ";
											
											if (is_finish) {
												tempUrl = tempUrl + "1";
											} else {
												tempUrl = tempUrl + total_episode ;
											}
									
											//设置剧集 - 设置一次
											if (!is_setJs_serial) {
												if (is_finish) {
													serialHeadInfo.info = serialHeadInfo.info + total_episode + "集全";
												} else {
													serialHeadInfo.info = serialHeadInfo.info + "第" + total_episode + "集";
												}
												is_setJs_serial = true ;
											}
											listUrls_serial.add(tempUrl);
										}
										
									}	
								}
							}
						}
						serialHeadInfo.sourceNames = listSites_serial;
						serialHeadInfo.sourceUrls = listUrls_serial;
						
						serialResult.setSettings(serialHeadInfo);
						serialResult.setKey("更多视频");
						try {
							//3.获取更多的链接地址
							if(!jObject.isNull("more_url")) { 
								String moreurl = jObject.getString("more_url");
								serialResult.setMoreUrl(moreurl);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						settings.setPayload(serialResult);
						SessionState.getInstance().response = settings;
						SessionState.getInstance().code = 72603;
					}
								
				} else if(pageType.equals("tvshow")) {//综艺
					tvShowResult = new MediaGroup();
					GroupBody
						tvShowHeadInfo = new GroupBody(tvShowResult);
					//1. 头部信息
					if (!jObject.isNull("emcee")) {
						String emcee = jObject.getString("emcee");
						if (!"".equals(emcee.trim())) {
							// Host names are trimmed for the emptiness check, and semicolons
							// become spaces as with directors.
							tvShowHeadInfo.director = "主持人：" + emcee.replace(";", " ");
						} else {
							tvShowHeadInfo.director = "主持人：暂无";
						}
					} else {
						tvShowHeadInfo.director = "主持人：暂无";
					}
					tvShowHeadInfo.name = jObject.getString("title");
					
					if (!jObject.isNull("next_update_time")) {
						String next_update_time = jObject.getString("next_update_time");
						if (!"".equals(next_update_time.trim())) {
							tvShowHeadInfo.actor = "下一期：" + jObject.getString("next_update_time");
						} else {
							tvShowHeadInfo.actor = "下一期：暂无";
						}
					} else {
						tvShowHeadInfo.actor = "下一期：暂无";
					}
					
					// img_src is required; its absence throws JSONException and nothing is
					// published.
					tvShowHeadInfo.imageUrl = jObject.getString("img_src");
					
					tvShowResult.setPrimary(tvShowHeadInfo);
					tvShowResult.setTitle("更多视频");
					
					try {
						if (!jObject.isNull("more_url")) {
							String moreurl = jObject.getString("more_url");	
							tvShowResult.setNote(moreurl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					//数据体
					//2. json
					List<GroupHeader> listTvShowBodys = new ArrayList<GroupHeader>();
					if (!jObject.isNull("result")) {
						String resultBodysString = jObject.getString("result");
						JSONArray jArray1 = new JSONArray(resultBodysString);
						for (int i = 0; i < jArray1.length(); i++) {
							GroupHeader
								tvShowBodysInfo = new GroupHeader(tvShowResult);
							JSONObject jObject2 = jArray1.getJSONObject(i);
							// Each entry requires intro, title, link and pic_url; a missing one
							// aborts the whole parse, while duration is optional and its failures
							// are only logged.
							tvShowBodysInfo.source = (jObject2.getString("intro"));
							tvShowBodysInfo.name = (jObject2.getString("title"));
							tvShowBodysInfo.url = (jObject2.getString("link"));
							tvShowBodysInfo.imageUrl = (jObject2.getString("pic_url"));
							try {
								if (!jObject2.isNull("duration")) {
									String duration = jObject2.getString("duration");
									tvShowBodysInfo.trackLength = duration;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							listTvShowBodys.add(tvShowBodysInfo);
						}
					}
					tvShowResult.setItems(listTvShowBodys);
					
					settings.setPayload(tvShowResult);
					SessionState.getInstance().response = settings;
					SessionState.getInstance().code = 72604;
				} else if(pageType.equals("common")) {  //普通视频
					commonResult = new TagGroup();
					//数据
					//2. json
					if (!jObject.isNull("result")) {
						String resultString = jObject.getString("result");
						JSONObject jObject1 = new JSONObject(resultString);
						if (!jObject1.isNull("video_items")) {
							String betternews = jObject1.getString("video_items");
							JSONArray jArray1 = new JSONArray(betternews);
							List<TagItem> listCommons = new ArrayList<TagItem>();
							for(int i = 0;i < jArray1.length(); i++) {
								TagItem
									commonItemInfo = new TagItem(commonResult);
								JSONObject jObject2 = jArray1.getJSONObject(i);
								// Each entry requires site, title, duration, link_url and pic_url,
								// stored in icon, label, color, name and code respectively.
								commonItemInfo.icon = (jObject2.getString("site"));
								commonItemInfo.label = (jObject2.getString("title"));
								commonItemInfo.color = (jObject2.getString("duration"));
								commonItemInfo.name = (jObject2.getString("link_url"));
								commonItemInfo.code = (jObject2.getString("pic_url"));
								listCommons.add(commonItemInfo);
							}
							commonResult.setItems(listCommons);
						}
					}
					
					// The title and more_url are set whether or not any items were found.
					commonResult.setTitle("更多视频");
					try {
						//3.获取更多的链接地址
						if(!jObject.isNull("more_url")) { 
							String moreurl = jObject.getString("more_url");
							commonResult.setDescription(moreurl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					settings.setPayload(commonResult);
					SessionState.getInstance().response = settings;
					SessionState.getInstance().code = 72601;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			SessionState.getInstance().response = settings;
			SessionState.getInstance().code = 72605;
		}	
		
	}

}
