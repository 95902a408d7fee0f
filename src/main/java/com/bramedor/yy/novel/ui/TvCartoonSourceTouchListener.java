/*
 * Handles touches on one video source entry in a VideoMovieItem2. Lifting the finger records the
 * source as the page's selected source, logs the click, shows the source's icon and name in the
 * given views, and opens its URL. The layout, URL, icon view, source name and title view are fixed
 * at construction, so each entry needs its own listener.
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

class TvCartoonSourceTouchListener implements android.view.View.OnTouchListener {
    final LinearLayout sourceLayout;
    final String url;
    final ImageView icon;
    final String sourceName;
    final TextView titleView;

    TvCartoonSourceTouchListener(final VideoMovieItem2 page,
			final LinearLayout layout, final String url,
			final ImageView sourceIcon, final String sourceName,
			final TextView titleView) {
        this.page = page;
        this.sourceLayout = layout;
        this.url = url;
        this.icon = sourceIcon;
        this.sourceName = sourceName;
        this.titleView = titleView;
    }

    final VideoMovieItem2 page;

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	sourceLayout.setBackgroundResource(R.drawable.video_source_select_pressed);
            	sourceLayout.setPadding(0, 0, 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            	
                // Stores 5 as the page's selected source; the same value is logged as the click
                // position.
                page.selectedSource = 5;

                // stats
                LogUploader.recordClick(page.context,
                        "VideoTvCartoonItem",
                        "video_tv_cartoon_source_fifth_linearlayout", 
                        page.selectedSource, 
                        url);
                
            	sourceLayout.setBackgroundResource(0);
            	// sourceIcons must hold an Integer resource id under sourceName; a missing entry
            	// unboxes null and throws.
            	icon.setImageResource((Integer) page.sourceIcons.get(sourceName));
            	titleView.setText(sourceName);
            	// open in web view
                if (url != null && url.indexOf("http") != -1) {
                    WebViewLauncher.openNewsWebView(url, page.context);
                } else {
                    Toast.makeText(page.context, "数据暂缺！", 100).show();
                }
                
                break;
            // Cancel clears the highlight and falls into MOVE's break.
            case MotionEvent.ACTION_CANCEL:
            	sourceLayout.setBackgroundResource(0);
            case MotionEvent.ACTION_MOVE:
            break;
        }
		return true;
	}
}
