/*
 * Drives the fourth source button of a video item through a touch gesture. On press it paints the
 * pressed background; on release it records index 3 as the item's selectedSource, logs the click,
 * and updates the current-source icon and label to this source. A URL containing "http" is opened
 * in a web view, and anything else shows a toast. Fields are final and set once, so each button
 * keeps its own URL and name.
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

class FourthSourceTouchListener implements View.OnTouchListener {

    /**
     * Target item whose selectedSource this listener overwrites on release and whose context and
     * sourceIcons it reads.
     */
    final VideoMovieItem item;
    final LinearLayout finalSourcefoLayout;
    final String finalUrl;
    final ImageView imageViewTvCartoonCurrentVedioSource;
    final String sourceName;
    final TextView vedioSourceTextView;

    FourthSourceTouchListener(VideoMovieItem item, LinearLayout finalSourcefoLayout,
            String finalUrl, ImageView imageViewTvCartoonCurrentVedioSource, String sourceName,
            TextView vedioSourceTextView) {
        this.item = item;
        this.finalSourcefoLayout = finalSourcefoLayout;
        this.finalUrl = finalUrl;
        this.imageViewTvCartoonCurrentVedioSource = imageViewTvCartoonCurrentVedioSource;
        this.sourceName = sourceName;
        this.vedioSourceTextView = vedioSourceTextView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each case returns true, consuming the event stream so the view's default touch and click
        // handling does not run; unmasked pointer actions go to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 3 marks the fourth slot, counting from 0; it is set before recordClick so the
                // logged index matches.
                this.item.selectedSource = 3;
                LogUploader.recordClick(this.item.context, "VideoMovieItem",
                        "video_movie_source_fourth_linearlayout", this.item.selectedSource,
                        finalUrl);
                finalSourcefoLayout.setBackgroundResource(0);
                // Requires sourceName to be present in item.sourceIcons; otherwise get yields null
                // and the intValue call throws.
                imageViewTvCartoonCurrentVedioSource.setImageResource(
                        ((Integer) this.item.sourceIcons.get(sourceName)).intValue());
                vedioSourceTextView.setText(sourceName);
                // The substring test accepts "http" at any position; null, empty or other text
                // leads to the toast rather than a web view.
                if (finalUrl == null || finalUrl.indexOf("http") == -1) {
                    Toast.makeText(this.item.context, "数据暂缺！", 100).show();
                } else {
                    WebViewLauncher.openNewsWebView(finalUrl, this.item.context);
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                finalSourcefoLayout.setBackgroundResource(
                        R.drawable.video_source_select_pressed);
                // Because setting a background drawable can apply that drawable's padding to the
                // view, padding is reset to zero to keep the content still.
                finalSourcefoLayout.setPadding(0, 0, 0, 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the pressed background; nothing is selected, logged or
                // opened.
                finalSourcefoLayout.setBackgroundResource(0);
                return true;
            default:
                return true;
        }
    }
}
