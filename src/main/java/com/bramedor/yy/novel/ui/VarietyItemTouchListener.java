/*
 * Handles touches on one episode tile of a VarietyShowPage: a press tints the tile, and lifting
 * the finger logs the click with the tile's position and opens the entry's URL in a web view. Each
 * tile gets its own instance holding its layout, entry and position.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.GroupHeader;

class VarietyItemTouchListener implements android.view.View.OnTouchListener {
	final LinearLayout layout;
	final GroupHeader item;
	final int position;
	
    VarietyItemTouchListener(final VarietyShowPage opite, final LinearLayout varietyItemLayout, final GroupHeader item, final int position) {
        this.page = opite;
        this.layout = varietyItemLayout;
        this.item = item;
        this.position = position;
    }
    final VarietyShowPage page;
	

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            layout.setBackgroundColor(0xffebebeb);
            layout.setPadding(0, 0, 0, 0);
            break;
        case MotionEvent.ACTION_UP:
        	String url = null;
        	try {
                // If reading the URL or logging throws, the exception is printed and whatever url
                // holds at that point is used below.
                url = item.url;
				
					// stats
					LogUploader.recordClick(
							page.context15,
							"VideoVarietyShowItem",
							"video_variety_show_item_linearlayout",
							position,
							url);
				} catch (Exception e) {
					e.printStackTrace();
				}
            
            
            // open in web view
            if (url != null) {
                WebViewLauncher.openNewsWebView(url, page.context15);
            } else {
                Toast.makeText(page.context15, "数据暂缺！", 100).show();
            }

            layout.setBackgroundResource(0);
            break;
        case MotionEvent.ACTION_CANCEL:
        	layout.setBackgroundResource(0);
        // Cancel clears the tint and falls into MOVE's break; returning true keeps the whole
        // gesture with this listener.
        case MotionEvent.ACTION_MOVE:
        break;
    }
		return true;
	}
}
