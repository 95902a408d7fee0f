/*
 * Handles touches on a VarietyShowPage's "search more" row: a press shows the pressed background,
 * and lifting the finger logs the click and opens the show's note URL in a web view.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class SearchMoreTouchListener6 implements android.view.View.OnTouchListener {
    SearchMoreTouchListener6(final VarietyShowPage page) {
        this.page = page;
    }

    final VarietyShowPage page;

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                page.searchMoreLayout
                        .setBackgroundResource(R.drawable.question_structure_search_more_pressed);
                // Resets the padding that the pressed drawable background would otherwise add.
                page.searchMoreLayout.setPadding(0, 0, 0, 0);
                break;
            // The click is logged with position -1 and a fixed label before the URL is looked up.
            case MotionEvent.ACTION_UP: {
                // stats
                LogUploader.recordClick(
                        page.context15,
                        "VideoVarietyShowItem",
                        "video_search_more_linearlayout",
                        -1,
                        "普通视频");

                // open in web view
                String url = null;
                try {
					url = page.varietyShow.getNote();
				} catch (Exception e) {
					e.printStackTrace();
				}
                if (url != null) {
                    WebViewLauncher.openNewsWebView(url, page.context15);
                } else {
                    Toast.makeText(page.context15, "数据暂缺！", 100).show();
                }

                page.searchMoreLayout
                        .setBackgroundResource(0);
            }
                break;
            // Cancel only clears the background, then falls into MOVE's break.
            case MotionEvent.ACTION_CANCEL:
                (page.searchMoreLayout)
                        .setBackgroundResource(0);
            case MotionEvent.ACTION_MOVE:
                break;
        }
		return true;
	}
}
