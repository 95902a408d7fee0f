/*
 * Handles touches on the first entry of a card's source dropdown. A press highlights the entry. A
 * release makes source 0 current, logs the click with its link, copies the entry's icon and name
 * into the card's current-source widgets, and opens the link. The link, name and widgets are fixed
 * at construction; the only card state written back is selectedSource.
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

class SourceFirstTouchListener implements View.OnTouchListener {
    final VideoMovieItem item;
    final LinearLayout layout;
    final String sourceUrl;
    final ImageView icon;
    final String sourceName;
    final TextView label;

    SourceFirstTouchListener(VideoMovieItem item, LinearLayout layout, String sourceUrl,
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
        // Every action returns true, so this listener alone handles the entry's gesture.
        boolean handled = true;
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                this.layout.setBackgroundResource(R.drawable.video_source_select_pressed);
                this.layout.setPadding(0, 0, 0, 0);

                break;
            case MotionEvent.ACTION_UP:
                // Set before logging so the log carries index 0, and a later watch-button release
                // opens children[0].
                item.selectedSource = 0;
                LogUploader.recordClick(item.context, "VideoMovieItem", "video_movie_source_first_linearlayout", item.selectedSource, this.sourceUrl);
                layout.setBackgroundResource(0);

                // 更新当前来源并跳转
                icon.setImageResource((Integer) item.sourceIcons.get(this.sourceName));
                // The icon and label are the card's current-source widgets, so the selector row
                // shows this source from now on.
                label.setText(this.sourceName);
                // Only a link containing "http" is opened; anything else shows a short toast.
                if(this.sourceUrl != null && this.sourceUrl.indexOf("http") != -1){
                    WebViewLauncher.openNewsWebView(this.sourceUrl, item.context);
                }else{
                    Toast.makeText(item.context, "数据暂缺！", 100).show();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel only clears the highlight; the selection and the widgets stay
                // unchanged.
                layout.setBackgroundResource(0);
                break;
        }
        return handled;
    }
}
