/*
 * Runs on the handler's thread after a query and rebuilds the result list from the new response.
 * With the success code it replaces routeResult with the response payload and fills rows as bind()
 * does. With any other code, or with an empty list, it sends code 5 and shows the no-bus text.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.vr.model.AlbumInfo;
import com.bramedor.yy.vr.model.AlbumItem;

import java.util.List;

class RouteListUpdateTask implements Runnable {
	final QueryThread task;

	RouteListUpdateTask(QueryThread queryThread) {
		task = queryThread;
	}

	@Override
	public void run() {
		// 50105 matches the default value of requestType, which marks a successful query.
		if (task.clickListener.fragment.requestType == 50105) {
			AlbumInfo albumInfo  = (AlbumInfo) task.clickListener.fragment.routeQuery.getPayload();
			// Replacing routeResult also gives the "more timetables" listener the new link.
			task.clickListener.fragment.routeResult=albumInfo;
			// Old rows are removed before the new list is added, so repeated queries do not stack
			// lists.
			task.clickListener.fragment.contentLayout.removeAllViews();
			task.clickListener.fragment.noBusTextView.setVisibility(View.GONE);
			View contentView = task.clickListener.fragment.inflater.inflate(R.layout.vr_long_bus_list_layout, null);
			LinearLayout listLayout = (LinearLayout) contentView.findViewById(R.id.long_bus_list_linearlayout);
			// A null payload leaves the content empty, with the no-bus text hidden and no toast.
			if (task.clickListener.fragment.routeResult != null) {
				List<AlbumItem> lst = task.clickListener.fragment.routeResult.tracks;
				if (lst!=null && lst.size()>0) {
					for (int i = 0; i < lst.size(); i++) {
						AlbumItem line = lst.get(i);
						View itemView = task.clickListener.fragment.inflater.inflate(R.layout.vr_long_bus_list_item_layout, null);
						TextView stationTextView = (TextView) itemView.findViewById(R.id.list_item_station_textview);
						TextView departureTimeTextView = (TextView) itemView.findViewById(R.id.list_item_departure_time_textview);
						TextView ticketTextView = (TextView) itemView.findViewById(R.id.list_item_ticket_price_textview);
						View innerDivider = itemView.findViewById(R.id.long_bus_divider);
						if (line.title == null || "".equals(line.title)) {
							stationTextView.setText("暂无");
						} else {
							// Unlike bind(), titles here are shown in full, without ellipsize().
							stationTextView.setText(line.title);
						}

						if (line.cover == null || "".equals(line.cover)) {
							departureTimeTextView.setText("暂无");
						} else {
							departureTimeTextView.setText(line.cover);
						}
						
						if (line.url == null || "".equals(line.url)) {
							ticketTextView.setText("暂无");
						} else {
							ticketTextView.setText(line.url);
						}

						if (i == lst.size()-1) {
							innerDivider.setVisibility(View.GONE);
						}
						listLayout.addView(itemView);
					}
					task.clickListener.fragment.contentLayout.addView(contentView);
					task.clickListener.fragment.contentLayout.setVisibility(View.VISIBLE);
					task.clickListener.fragment.searchMoreLayout.setVisibility(View.VISIBLE);
					task.clickListener.fragment.searchMoreDivider.setVisibility(View.VISIBLE);
					
				}else{
					// An empty list is reported like a failed query: a toast and the no-bus text.
					task.clickListener.fragment.handler.sendEmptyMessage(5);
					task.clickListener.fragment.contentLayout.setVisibility(View.GONE);
					task.clickListener.fragment.searchMoreLayout.setVisibility(View.GONE);
					task.clickListener.fragment.searchMoreDivider.setVisibility(View.GONE);
					task.clickListener.fragment.noBusTextView.setVisibility(View.VISIBLE);
				}
			}

		}else{
			task.clickListener.fragment.handler.sendEmptyMessage(5);
			task.clickListener.fragment.contentLayout.setVisibility(View.GONE);
			task.clickListener.fragment.searchMoreLayout.setVisibility(View.GONE);
			task.clickListener.fragment.searchMoreDivider.setVisibility(View.GONE);
			task.clickListener.fragment.noBusTextView.setVisibility(View.VISIBLE);
		}
	}
}
