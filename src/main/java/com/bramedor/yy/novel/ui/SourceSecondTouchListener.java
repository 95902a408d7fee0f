/*
 * Handles touches on the second entry of a card's source dropdown. A press highlights the entry. A
 * release sets the card's selectedSource to 1 and logs the click with this entry's link. It then
 * shows the entry's icon and name in the card's current-source widgets and opens the link. The
 * link, name and widgets are fixed at construction.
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

class SourceSecondTouchListener implements View.OnTouchListener {
    final VideoMovieItem item;
    final LinearLayout layout;
    final String sourceUrl;
    final ImageView icon;
    final String sourceName;
    final TextView label;

    SourceSecondTouchListener(VideoMovieItem item, LinearLayout layout, String sourceUrl,
                              ImageView icon, String sourceName, TextView label) {
        this.item = item;
        this.layout = layout;
        this.sourceUrl = sourceUrl;
        this.icon = icon;
        this.sourceName = sourceName;
        this.label = label;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // True for every action, so the view's own touch handling never runs for this entry.
        boolean handled = true;

        switch(event.getAction()){

            case MotionEvent.ACTION_DOWN:
                layout.setBackgroundResource(R.drawable.video_source_select_pressed);
                layout.setPadding(0, 0, 0, 0);

                break;
            case MotionEvent.ACTION_UP:
                // Written before the log call, so the log records index 1 and the watch button
                // then uses children[1].
                item.selectedSource = 1;
                LogUploader.recordClick(item.context, "VideoMovieItem", "video_movie_source_second_linearlayout", item.selectedSource, this.sourceUrl);

                // The background resource 0 removes the pressed highlight rather than restoring a
                // normal drawable.
                layout.setBackgroundResource(0);

                // 更新当前来源并跳转
                icon.setImageResource((Integer) item.sourceIcons.get(this.sourceName));
                // The icon above is looked up by this name in sourceIcons and unboxed, so the name
                // must be a key there.
                label.setText(this.sourceName);
                // A null link, or one without "http", shows a toast instead of opening.
                if(this.sourceUrl != null && this.sourceUrl.indexOf("http") != -1){
                    WebViewLauncher.openNewsWebView(this.sourceUrl, item.context);
                }else{
                    Toast.makeText(item.context, "数据暂缺！", 100).show();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the highlight only; no source change or navigation happens.
                layout.setBackgroundResource(0);
                break;
        }
        return handled;
    }
}
