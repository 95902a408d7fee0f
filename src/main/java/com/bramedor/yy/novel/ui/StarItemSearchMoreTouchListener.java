/*
 * Handles touches on a StarFeatureItem's more link: press highlights it, release logs a click and
 * opens a knowledge page chosen by the item's mode and its model's cover value, and cancel clears
 * the highlight. In mode 0 the keyword joins the update time and share URL with a space; in mode 1
 * it is the create time. Any mode other than 0 or 1 leaves the address empty, so a short toast is
 * shown instead of a page.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;

//更多点击
class StarItemSearchMoreTouchListener implements
View.OnTouchListener {
	final StarFeatureItem starItem;

	StarItemSearchMoreTouchListener(StarFeatureItem starItem) {
			this.starItem=starItem;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 设置背景色！
			starItem.searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			starItem.searchMoreLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:// 更多点击事件
				try{
					String url="";
					// 如果是电影
					if (starItem.mode == 0) {
						String query=starItem.starModel.getUpdateTime();
						// query2 is what gets logged and, for an empty or marker cover, searched
						// on the videolist page; the movie page further down searches on query
						// alone.
						String query2=query+" "+starItem.starModel.getShareUrl();
						// 事件上报
						LogUploader.recordClick(starItem.context, "VRKnowledgeMappingStarItem", "posterLinearLayout", starItem.mode, query2);

						if (starItem.starModel.getCover() == null || "".equals(starItem.starModel.getCover())) {
							// Width is screen pixels over densityDpi / 160 (1080 px at 480 dpi
							// gives 360 dp); the context must be MainActivity, or the cast throws,
							// is printed, and nothing opens.
							url = "http://kb.example/zhishi/videolist.jsp?keyword=" + URLEncoder.encode(query2, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
									+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
						} else if (starItem.starModel.getCover().equals("人") || starItem.starModel.getCover().equals("200")) { // 如果是人

							url = "http://kb.example/zhishi/videolist.jsp?keyword=" + URLEncoder.encode(query2, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
									+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
						} else {

							url = "http://kb.example/zhishi/movie.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
									+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
						}

					}

					// 绯闻
					else if (starItem.mode == 1) {
						
						String query=starItem.starModel.getCreateTime();
						// 事件上报
						LogUploader.recordClick(starItem.context, "VRKnowledgeMappingStarItem", "posterLinearLayout", starItem.mode, query);
						
						// In mode 1 an empty or marker cover leads to the figure page, and any
						// other cover leads to the movie page.
						if (starItem.starModel.getCover() == null || "".equals(starItem.starModel.getCover())) {
							url = "http://kb.example/zhishi/figure.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
									+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
						} else if (starItem.starModel.getCover().equals("人") || starItem.starModel.getCover().equals("200")) { // 如果是人

							url = "http://kb.example/zhishi/figure.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
									+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
						} else {

							url = "http://kb.example/zhishi/movie.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
									+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
						}
						
					}

					if (url != null && url.indexOf("http") != -1) {
						WebViewLauncher.openKnowledgeWebView(url, starItem.context);
					} else {
						Toast.makeText(starItem.context, "数据暂缺！", 100).show();
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			// 还原背景色
			starItem.searchMoreLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			starItem.searchMoreLayout.setBackgroundResource(0);
			break;
		}
		// Returning true keeps the later events of the gesture coming to this listener after
		// ACTION_DOWN.
		return true;
	}
}
