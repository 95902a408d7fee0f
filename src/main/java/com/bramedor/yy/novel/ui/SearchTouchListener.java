/*
 * Touch handler for a MeSaidCard's search area. On down it shows the pressed search image. On up
 * it records the click with the said text, opens a web view that searches that text, and restores
 * the normal image. Cancel only restores the image.
 */
package com.bramedor.yy.novel.ui;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.WebViewLauncher;

class SearchTouchListener implements View.OnTouchListener {
    final MeSaidCard owner;
    SearchTouchListener(MeSaidCard owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageView) owner.view.findViewById(R.id.search_button)).
                    setImageResource(R.drawable.me_said_search_click);
                break;
            // Reached only because the clickable area consumed the down event. A gesture taken
            // over by a parent arrives as cancel instead, so no search runs then.
            case MotionEvent.ACTION_UP:
                Logger.debug("me_said", owner.saidText.getText().toString());
                LogUploader.recordClick(owner.context, owner.name,
                    "search_wrap_layout", -1, owner.saidText.getText().toString());
                // The said text is URL-encoded and appended to the query URL.
                WebViewLauncher.openNewsWebView(
                    "http://wap.evrovan.com/web/searchList.jsp?keyword="
                        + Uri.encode(owner.saidText.getText().toString()),
                    owner.context);
                ((ImageView) owner.view.findViewById(R.id.search_button)).
                    setImageResource(R.drawable.me_said_search_normal);
                break;
            case MotionEvent.ACTION_CANCEL:
                ((ImageView) owner.view.findViewById(R.id.search_button)).
                    setImageResource(R.drawable.me_said_search_normal);
                break;
        }
        // Returning false leaves the events to the area's own clickable handling, which keeps the
        // later events of the gesture coming here.
        return false;
    }
}
