/*
 * Runs one train search on a background thread, using the header's departure, arrival and
 * train-type texts. It reaches the UI only through the adapter's handler. Empty stations send
 * message 2. Otherwise, if the station pair or the query type changed, it sends 0, dispatches the
 * request through the shared SessionState, copies the response and code into the adapter, sends 1
 * and posts PopulateRunnable. The handler runs these in the order queued, so the dialog is shown,
 * then dismissed, then the list is refreshed.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.config.SpeechRequest;

class QueryThread2 extends Thread{
	final QueryClickListener2 owner;
	
	QueryThread2(QueryClickListener2 pClickLis){
		owner = pClickLis;
	}
	
	@Override
	public void run() {
		
	   LogUploader.recordClick(owner.adapter.context, "VRTrainStationToStationAdapter", "train_query_imagebutton", -1, "onClick");	
	   String fromStation = (String) owner.adapter.headerHolder.departureText.getText();
	   fromStation = fromStation.trim();
	   String toStation = (String) owner.adapter.headerHolder.arrivalText.getText();
	   toStation = toStation.trim();
	   String trainType = (String) owner.adapter.headerHolder.trainTypeText.getText();
	   if ("所有列车".equals(trainType))
	   {
		   trainType = "列车";
	   }

		// If the stations and query type are unchanged, the thread ends without a request.
		if (fromStation.equals("") || toStation.equals("")) {
			owner.adapter.handler.sendEmptyMessage(2);
		} else if (!owner.adapter.fromStation.equals(fromStation)
				 || !owner.adapter.toStation.equals(toStation)
				 || owner.adapter.queryType != owner.adapter.lastQueryType) {
			
			owner.adapter.handler.sendEmptyMessage(0);
			owner.adapter.fromStation = fromStation;
			owner.adapter.toStation = toStation;
			owner.adapter.stationPicker.setDepartureName(owner.adapter.fromStation);
			owner.adapter.stationPicker.setArrivalName(owner.adapter.toStation);
			// For example, stations A and B with all trains selected give the query A到B的列车.
			String query = fromStation + "到" + toStation + "的" + trainType;
			SessionState.getInstance().request = new SpeechRequest(
						MainActivity.getDeviceId(owner.adapter.context), 1, 0);
			SessionState.getInstance().request.setInputString(query);

			try {
				new RequestDispatcher().refreshForCodes(50104);
				if (owner.adapter.listenerHost != null) {
					owner.adapter.handler.post(new RefreshRunnable2(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These copies run even when the dispatch threw, so PopulateRunnable sees whatever
			// response and code the session holds.
			owner.adapter.lastQueryType = owner.adapter.queryType;
			owner.adapter.queryResult = SessionState.getInstance().response;
			owner.adapter.queryCode = SessionState.getInstance().code;
			owner.adapter.handler.sendEmptyMessage(1);
			owner.adapter.handler.post(new PopulateRunnable(this));
		}
	}
}
