/*
 * Drives the start-watching button of a VideoMovieItem2, swapping its background while pressed and
 * opening a web page on release. A non-empty source list sends the user to the URL selected by
 * owner.selectedSource, which the source-row listeners set; an empty or null list logs the click
 * and falls back to the model's more URL or a built search address.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;
import java.util.List;

class PlayMovieTouchListener implements View.OnTouchListener {

	final VideoMovieItem2 owner;
	final RelativeLayout layout;
	final List list;

	PlayMovieTouchListener(final VideoMovieItem2 item, final RelativeLayout relativelayout, final List sourceList) {
		super();
		owner = item;
		layout = relativelayout;
		list = sourceList;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			layout.setBackgroundResource(R.drawable.novel_startread_btn_click);
			layout.setPadding(0, 0, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			layout.setBackgroundResource(R.drawable.novel_startread_btn_normal);
			layout.setPadding(0, 0, 0, 0);
			String url;
			// The list decides only which branch runs; the URL is read from the model settings'
			// sourceUrls, so selectedSource must index a valid entry. Any URL containing "http"
			// opens; anything else shows the toast.
			if (list != null && list.size() > 0) {
				url = owner.model.getSettings().sourceUrls.get(owner.selectedSource);
				if (url != null && url.indexOf("http") != -1) {
					WebViewLauncher.openNewsWebView(url, owner.context);
				} else {
					Toast.makeText(owner.context, "数据暂缺！", 100).show();
				}
			} else {
				url = null;
				try {
					LogUploader.recordClick(owner.context, "VideoTvCartoonItem",
							"video_tv_cartoon_view_relativelayout", owner.selectedSource, "开始观看");
					url = owner.model.getMoreUrl();
					if (url == null || "".equals(url.trim())) {
						// no ready link: build a search page from the keyword
						String keyword = URLEncoder.encode(owner.model.getSettings().name, "utf-8");
						// Width sent is in dp: screen pixels divided by densityDpi/160, so 1440 px
						// at 640 dpi gives 1440 / 4.0 = 360. owner.context must be a MainActivity.
						url = (new StringBuilder(
								"http://video.example/zhishi/movie.jsp?keyword=")).append(
								keyword).append("&uid=")
								.append(MainActivity.deviceId).append("&width=").append(
										(int) (((MainActivity) owner.context).getScreenWidth() / (owner.settings
												.getDensityDpi() / 160.0F))).toString();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// Only a null url is skipped here, and no toast is shown for it.
				if (url != null) {
					WebViewLauncher.openNewsWebView(url, owner.context);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			layout.setBackgroundResource(R.drawable.novel_startread_btn_normal);
			layout.setPadding(0, 0, 0, 0);
			break;
		}
		return true;
	}
}
