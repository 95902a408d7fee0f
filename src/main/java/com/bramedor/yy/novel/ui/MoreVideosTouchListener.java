/*
 * Gives the more-videos row of a VideoMovieItem2 pressed feedback and, on release, records the
 * click and opens a web page for the item. The page is the model's more URL or, when that is
 * blank, a search address built from the encoded item name, MainActivity.deviceId and the screen
 * width in density-independent pixels.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;

class MoreVideosTouchListener implements View.OnTouchListener {

	final VideoMovieItem2 owner;

	MoreVideosTouchListener(final VideoMovieItem2 item) {
		super();
		owner = item;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			owner.searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			owner.searchMoreLayout.setPadding(0, 0, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			owner.searchMoreLayout.setBackgroundResource(0);
			LogUploader.recordClick(owner.context, "VideoTvCartoonItem",
					"video_search_more_linearlayout", -1, "更多视频");
			String url = null;
			try {
				url = owner.model.getMoreUrl();
				if (url == null || "".equals(url.trim())) {
					// no ready link: build a search page from the keyword
					String keyword = URLEncoder.encode(owner.model.getSettings().name, "utf-8");
					// Width is pixels divided by densityDpi/160, so 1080 px at 480 dpi gives 1080
					// / 3.0 = 360; owner.context must be a MainActivity for the cast.
					url = (new StringBuilder(
							"http://video.example/zhishi/movie.jsp?keyword=")).append(
							keyword).append("&uid=")
							.append(MainActivity.deviceId).append("&width=").append(
									(int) (((MainActivity) owner.context).getScreenWidth() / (owner.settings
											.getDensityDpi() / 160.0F))).toString();
				}
			} catch (Exception exception) {
				// A failure in the cast or the encoding is only printed, and url keeps whatever
				// value it had.
				exception.printStackTrace();
			}
			// A null or blank url shows the toast here.
			if (url != null && !"".equals(url.trim())) {
				WebViewLauncher.openNewsWebView(url, owner.context);
			} else {
				Toast.makeText(owner.context, "数据暂缺！", 100).show();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			owner.searchMoreLayout.setBackgroundResource(0);
			break;
		}

		// Returning true consumes ACTION_DOWN, so the UP and CANCEL events of the same gesture
		// reach this listener.
		return true;
	}
}
