/*
 * Handles the touch gesture on the "more timetables" area of LongBusStationFragment. A press swaps
 * in a pressed background. A release logs the click and opens a link from the current result in a
 * web view, or shows a toast when there is no link.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;

class MoreTimetableTouchListener implements View.OnTouchListener {
	final LongBusStationFragment owner;

	MoreTimetableTouchListener(LongBusStationFragment longBusStationFragment) {
		this.owner = longBusStationFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// The padding is reset to zero because setting the background resource can change it.
		case MotionEvent.ACTION_DOWN: {
			owner.searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			owner.searchMoreLayout.setPadding(0, 0, 0, 0);
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			owner.searchMoreLayout.setBackgroundResource(0);
			break;
		}
		case MotionEvent.ACTION_UP: {
			LogUploader.recordClick(owner.context8, "VRLongBusItem", "long_bus_search_more_linearlayout", -1, "更多车次信息");
			String url = null;
			try {
				// The link is taken from the result's artist field, so a null result lands in the
				// catch and leaves url null.
				url = owner.routeResult.artist;
				if (url == null || "".equals(url.trim())) {
					Toast.makeText(owner.context8, "数据暂缺！", 100).show();
					owner.searchMoreLayout.setBackgroundResource(0);
					return true;
				}
				// A link without the fixed timetable prefix is rebuilt from the URL-encoded
				// departure and arrival cities. If encoding throws, the artist value is kept.
				if (!url.startsWith("http://3g.trip8080.com"))
					url = "http://3g.trip8080.com/timeTable.htm?stCity=" + URLEncoder.encode(owner.departureCity, "utf-8") + "&endCity=" + URLEncoder.encode(owner.arrivalCity, "utf-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (url != null) {
				WebViewLauncher.openNewsWebView(url,owner.context8);
			} else {
				Toast.makeText(owner.context8, "数据暂缺！", 100).show();
			}
			owner.searchMoreLayout.setBackgroundResource(0);
			break;
		}
		}
		// Every event is consumed so that the area receives the whole gesture, including the
		// release.
		return true;
	}
}
