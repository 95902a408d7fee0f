/*
 * Handles touches on a StarFeatureCard's more link: pressing highlights it, releasing logs the
 * click and opens a knowledge page in a web view, and cancelling clears the highlight. The keyword
 * is the card item's create time; the figure page is used when the item's cover is empty or one of
 * two marker values, and the movie page otherwise.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;

class StarFeatureSearchMoreTouchListener implements View.OnTouchListener {
	final StarFeatureCard host;

	StarFeatureSearchMoreTouchListener(StarFeatureCard card) {
		host = card;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 设置背景色！
			host.moreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			host.moreLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:// 更多点击事件

			String query = host.item.getCreateTime();

			// 事件上报
			LogUploader.recordClick(host.context, "VRKnowledgeMappingStarFeatureItem", "mStarFeatureSearchMoreLinearlayout", -1, query);
			try {
				String url = "";
				if (host.item.getCover() == null || "".equals(host.item.getCover())) {
					// Width is sent in dp as screen pixels divided by densityDpi / 160, e.g. 1080
					// px at 480 dpi gives 1080 / 3 = 360; the casts need host.context to be
					// MainActivity, otherwise the exception is printed and nothing opens.
					url = "http://kb.example/zhishi/figure.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) host.context).deviceId + "&width="
							+ ((int) (((MainActivity) host.context).getScreenWidth() / (host.screen.getDensityDpi() / 160.0f))) + "&goalID=" + host.goalId;
				} else if (host.item.getCover().equals("人") || host.item.getCover().equals("200")) {
					url = "http://kb.example/zhishi/figure.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) host.context).deviceId + "&width="
							+ ((int) (((MainActivity) host.context).getScreenWidth() / (host.screen.getDensityDpi() / 160.0f))) + "&goalID=" + host.goalId;
				} else {
					url = "http://kb.example/zhishi/movie.jsp?keyword=" + URLEncoder.encode(query, "utf-8") + "&uid=" + ((MainActivity) host.context).deviceId + "&width="
							+ ((int) (((MainActivity) host.context).getScreenWidth() / (host.screen.getDensityDpi() / 160.0f))) + "&goalID=" + host.goalId;
				}
				if (url != null && url.indexOf("http") != -1) {
					WebViewLauncher.openKnowledgeWebView(url, host.context);
				} else {
					Toast.makeText(host.context, "数据暂缺！", 100).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 还原背景色
			host.moreLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			host.moreLayout.setBackgroundResource(0);
			break;
		}
		// Returning true consumes ACTION_DOWN, which Android requires for the later UP or CANCEL
		// events of the gesture to reach this listener.
		return true;
	}
}
