/*
 * Worker thread that runs a bus query for the two cities shown in the fragment. It checks the
 * input and stores the new cities. It then builds a session request, dispatches it, and copies the
 * response and result code back into the fragment. UI changes are sent through the fragment's
 * handler, ending with RouteListUpdateTask.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.stats.LogUploader;

class QueryThread extends Thread {
	final QueryClickListener clickListener;

	QueryThread(QueryClickListener queryClickListener) {
		clickListener = queryClickListener;
	}

	@Override
	public void run() {
		LogUploader.recordClick(clickListener.fragment.context8, "VRLongBusItem", "long_bus_query_imagebutton", -1, "onClick");
		// These casts assume that the text views hold plain String text.
		String departureCity = (String) clickListener.fragment.departureStationText.getText();
		String arrivalCity = (String) clickListener.fragment.arrivalStationText.getText();
		// Either city being empty sends code 4 instead of querying.
		if (!departureCity.equals("") && !arrivalCity.equals("")) {
			// When both cities match the last query, the thread ends without sending any message.
			if (!clickListener.fragment.departureCity.equals(departureCity) || !clickListener.fragment.arrivalCity.equals(arrivalCity)) {
				// The placeholder labels mean that no city was picked, giving codes 2 and 3.
				if (departureCity.equals("起点城市")) {
					clickListener.fragment.handler.sendEmptyMessage(2);
				} else if (arrivalCity.equals("终点城市")) {
					clickListener.fragment.handler.sendEmptyMessage(3);
				} else {
					clickListener.fragment.handler.sendEmptyMessage(0);
					// The cities are stored before the query, so message 5 names the new pair.
					clickListener.fragment.departureCity=departureCity;
					clickListener.fragment.arrivalCity=arrivalCity;
					String routeString = departureCity+"到"+arrivalCity+"的长途车";
					// Building the request and reading the response share one lock on
					// SessionState.class, so they are not interleaved with other code that locks
					// the same class.
					synchronized (SessionState.class) {
					SessionState ss = SessionState.getInstance();
					String deviceId = MainActivity.getDeviceId(clickListener.fragment.context8);
					ss.request = new SpeechRequest(deviceId, 1, 0);
					SessionState.getInstance().request.setInputString(routeString);
					try {
						RequestDispatcher dispatcher = new RequestDispatcher();
						dispatcher.refreshForCodes(50105, 50115);
						if (clickListener.fragment.resultCallback != null) {
							clickListener.fragment.handler.post(new RouteCompleteTask(this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The response and code are copied even after a dispatch exception, whatever
					// the session then holds.
					clickListener.fragment.routeQuery= SessionState.getInstance().response;
					clickListener.fragment.requestType =SessionState.getInstance().code;
					}
					// Both go through the same handler queue, so the dialog is hidden before the
					// list is rebuilt.
					clickListener.fragment.handler.sendEmptyMessage(1);
					clickListener.fragment.handler.post(new RouteListUpdateTask(this));
				}
			}
		}else{
			clickListener.fragment.handler.sendEmptyMessage(4);
		}
	}
}
