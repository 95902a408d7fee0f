/*
 * Makes the source row for index 1 selectable, with a pressed background from DOWN until UP or
 * CANCEL. Release sets owner.selectedSource to 1, which the start-watching listeners use to index
 * sourceUrls, logs the click with the URL, shows this source's icon and name in icon and
 * titleView, and opens the URL in a web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class VideoSourceSecondTouchListener implements View.OnTouchListener {

	final VideoMovieItem2 owner;
	final LinearLayout layout;
	final String url;
	final ImageView icon;
	final String sourceName;
	final TextView titleView;

	VideoSourceSecondTouchListener(final VideoMovieItem2 item, final LinearLayout layout, final String sourceUrl, final ImageView icon, final String name,
			final TextView titleView) {
		super();
		owner = item;
		this.layout = layout;
		url = sourceUrl;
		this.icon = icon;
		sourceName = name;
		this.titleView = titleView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			layout.setBackgroundResource(R.drawable.video_source_select_pressed);
			layout.setPadding(0, 0, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			owner.selectedSource = 1;
			LogUploader.recordClick(owner.context, "VideoTvCartoonItem",
					"video_tv_cartoon_source_second_linearlayout", owner.selectedSource, url);
			layout.setBackgroundResource(0);

			// A missing sourceIcons entry for sourceName returns null, and unboxing it to the
			// resource id fails, so the entry must exist.
			icon.setImageResource((Integer) owner.sourceIcons.get(sourceName));
			titleView.setText(sourceName);

			// Opens the URL only when it contains "http"; null or other text gives the toast.
			if (url != null && url.indexOf("http") != -1) {
				WebViewLauncher.openNewsWebView(url, owner.context);
			} else {
				Toast.makeText(owner.context, "数据暂缺！", 100).show();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			layout.setBackgroundResource(0);
			break;
		}

		return true;
	}
}
