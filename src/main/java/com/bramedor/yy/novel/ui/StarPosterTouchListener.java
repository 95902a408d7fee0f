/*
 * Handles touches on one poster built by StarFeatureItem.bind: press tints it, release logs the
 * click with the poster index and opens a knowledge page searched by the poster's name, and cancel
 * clears the tint. Mode 0 opens the movie page for an empty or marker cover and the figure page
 * otherwise; mode 1 opens the figure page.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;

class StarPosterTouchListener implements View.OnTouchListener {
	final StarFeatureItem starItem;
	final LinearLayout posterLayout;
	/**
	 * Index of the poster in the card's row (0 to 9), sent as the logged position.
	 */
	final int position;

	StarPosterTouchListener(StarFeatureItem starItem,LinearLayout customButton,int position) {
		this.starItem=starItem;
		this.posterLayout = customButton;
		this.position=position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 设置背景色！
			posterLayout.setBackgroundColor(0xffebebeb);
			posterLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:// 海报点击事件
			try {
				// 事件上报
				String query = (String) v.getTag();
				LogUploader.recordClick(starItem.context, "VRKnowledgeMappingStarItem", "posterLinearLayout", position, query);
				String url = "";

				// 如果是电影的话
				if (starItem.mode == 0) {
					if (starItem.starModel.getCover() == null || "".equals(starItem.starModel.getCover())) {
						// Width in dp is screen pixels over densityDpi / 160, e.g. 720 px at 320
						// dpi gives 360; the MainActivity casts fail for any other context, and
						// the exception is printed.
						url = "http://kb.example/zhishi/movie.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
								+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
					} else if (starItem.starModel.getCover().equals("人") || starItem.starModel.getCover().equals("200")) { // 如果是人

						url = "http://kb.example/zhishi/movie.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
								+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
					} else {

						url = "http://kb.example/zhishi/figure.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
								+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
					}

				}

				// 绯闻
				else if (starItem.mode == 1) {
					url = "http://kb.example/zhishi/figure.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) starItem.context).deviceId + "&width="
							+ ((int) (((MainActivity) starItem.context).getScreenWidth() / (starItem.displayHelper.getDensityDpi() / 160.0f))) + "&goalID=" + starItem.goalId;
				}
				// Mode values other than 0 and 1 leave url empty, which shows the toast instead.
				if (url != null && url.indexOf("http") != -1) {
					WebViewLauncher.openKnowledgeWebView(url, starItem.context);
				} else {
					Toast.makeText(starItem.context, "数据暂缺！", 100).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 还原背景色
			posterLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			posterLayout.setBackgroundResource(0);
			break;
		}
		return true;
	}
}
