/*
 * Runs a trip query off the UI thread for whichever of the page's four transport buttons was
 * tapped. Each branch records the click, builds a SpeechRequest, stores it in SessionState and
 * calls RequestDispatcher.refreshForCodes with the codes for that mode. It then copies
 * SessionState's response and code, and the response's trip ends, into the page. Next it sends
 * message 1 and posts a mode-specific result task, which reads those page fields on the
 * uiHandler's thread. A dismiss task that calls onEnterCallback is posted first when that callback
 * is set.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;

/**
 * 出行查询事件处理器
 */
class TripQueryThread extends Thread {
	
	/**
	 * The listener whose page holds the buttons, the handler and the shared query fields written
	 * here.
	 */
	final VehicleTouchListener owner;
	/**
	 * Its id selects the branch.
	 */
	final View clickedView;

	TripQueryThread( VehicleTouchListener oThis, View view ) {
		owner = oThis;
		clickedView = view;
	}

	@Override
	public void run() {
		// Message 0 is sent before any work, and each branch sends message 1 once the response is
		// in place.
		owner.page.uiHandler.sendEmptyMessage( 0 );
		
		RequestDispatcher dispatcher;
		SpeechRequest request;
		
		// The clicked view's id is compared with the ids of the train, flight, long-distance and
		// self-drive buttons; a view matching none of them gets only message 0.
		if (clickedView.getId() == owner.page.trainButton.getId()){
			LogUploader.recordClick(owner.page.activity, "VRFlightVehicleSelectItem", "列车", -1, null);
			// All four branches build the request with the same arguments; they differ in trip
			// mode, spoken text, requested codes and the tasks they post.
			request = new SpeechRequest(MainActivity.getDeviceId(owner.page.activity), 1, 50110);
			SessionState.getInstance().request = request ;
			request.setTripFrom(owner.page.tripFrom);
			request.setTripTo(owner.page.tripTo);
			request.setTripMode("列车");
			// For example, from 北京 to 上海 this gives 查询北京到上海的列车.
			final String vrText = "查询" + owner.page.tripFrom + "到" + owner.page.tripTo + "的" + "列车";
			request.setInputString(vrText);
			try {
				dispatcher = new RequestDispatcher();
				// The train query requests 50104, the code VehicleResultsTask treats as success.
				dispatcher.refreshForCodes(50104);
				// The dismiss task calls onEnter without its own check, so it is posted only when
				// the callback is set.
				if (owner.page.onEnterCallback != null) {
					owner.page.uiHandler.post(new VehicleDismissTask( this ));
				}
				
			} catch (Exception e) {
				// If dispatch throws, the exception is printed and the steps below still run. The
				// result task then works with whatever response and code SessionState holds.
				e.printStackTrace();
			}
			
			// clearTrip is called on the request held by SessionState, after dispatch has
			// finished.
			SessionState.getInstance().request.clearTrip();
			// These page fields are set before the result task is posted, and that task reads them
			// on the handler's thread.
			owner.page.response = SessionState.getInstance().response;
			owner.page.resultCode = SessionState.getInstance().code;
			if (owner.page.response != null) {
				// The page's ends are overwritten with the response's trip_from and trip_to, which
				// the result task then speaks.
				owner.page.tripFrom = owner.page.response.getFieldValue("trip_from");
				owner.page.tripTo = owner.page.response.getFieldValue("trip_to");
			}
			owner.page.uiHandler.sendEmptyMessage( 1 );
			owner.page.uiHandler.post(new VehicleResultsTask( this ));
			
		}else if (clickedView.getId() == owner.page.flightButton.getId()){
			LogUploader.recordClick(owner.page.activity, "VRFlightVehicleSelectItem", "航班", -1, null);
			request = new SpeechRequest(MainActivity.getDeviceId(owner.page.activity), 1, 50110);
			SessionState.getInstance().request = request ;
			request.setTripFrom(owner.page.tripFrom);
			request.setTripTo(owner.page.tripTo);
			request.setTripMode("航班");
			final String vrText = "查询" + owner.page.tripFrom + "到" + owner.page.tripTo + "的" + "航班";
			request.setInputString(vrText);
			try {
				dispatcher = new RequestDispatcher();
				// The flight query requests 50103 and posts TrainDismissTask and TrainResultTask;
				// TrainResultTask is the task that checks for 50103.
				dispatcher.refreshForCodes(50103);
				if (owner.page.onEnterCallback != null) {
					owner.page.uiHandler.post(new TrainDismissTask( this ));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			SessionState.getInstance().request.clearTrip();
			owner.page.response = SessionState.getInstance().response;
			if (owner.page.response != null) {
				owner.page.tripFrom = owner.page.response.getFieldValue("trip_from");
				owner.page.tripTo = owner.page.response.getFieldValue("trip_to");
			}
			owner.page.resultCode = SessionState.getInstance().code;
			owner.page.uiHandler.sendEmptyMessage( 1 );
			owner.page.uiHandler.post( new TrainResultTask( this ));
			
		}else if (clickedView.getId() == owner.page.longDistanceButton.getId()){
			LogUploader.recordClick(owner.page.activity, "VRFlightVehicleSelectItem", "长途车", -1, null);
			request = new SpeechRequest(MainActivity.getDeviceId(owner.page.activity), 1, 50110);
			SessionState.getInstance().request = request ;
			request.setTripFrom(owner.page.tripFrom);
			request.setTripTo(owner.page.tripTo);
			request.setTripMode("长途车");
			final String vrText = "查询" + owner.page.tripFrom + "到" + owner.page.tripTo + "的" + "长途车";
			request.setInputString(vrText);
			try {
				dispatcher = new RequestDispatcher();
				// The long-distance query requests 50105 and 50115, but LongDistanceResultTask
				// treats only 50105 as success.
				dispatcher.refreshForCodes(50105, 50115);
				if (owner.page.onEnterCallback != null) {
					owner.page.uiHandler.post(new LongDistanceDismissTask( this ));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			SessionState.getInstance().request.clearTrip();
			owner.page.response = SessionState.getInstance().response;
			if (owner.page.response != null) {
				owner.page.tripFrom = owner.page.response.getFieldValue("trip_from");
				owner.page.tripTo = owner.page.response.getFieldValue("trip_to");
			}
			owner.page.resultCode = SessionState.getInstance().code;
			owner.page.uiHandler.sendEmptyMessage( 1 );
			owner.page.uiHandler.post( new LongDistanceResultTask( this ));
			
		}else if (clickedView.getId() == owner.page.selfDriveButton.getId()){
			LogUploader.recordClick(owner.page.activity, "VRFlightVehicleSelectItem", "自驾", -1, null);
			request = new SpeechRequest(MainActivity.getDeviceId(owner.page.activity), 1, 50110);
			SessionState.getInstance().request = request ;
			request.setTripFrom(owner.page.tripFrom);
			request.setTripTo(owner.page.tripTo);
			request.setTripMode("自驾");
			final String vrText = "查询" + owner.page.tripFrom + "到" + owner.page.tripTo + "的" + "自驾";
			request.setInputString(vrText);
			try {
				dispatcher = new RequestDispatcher();
				// Two codes are requested, but SelfDriveResultTask accepts only 50101. They are
				// listed in ascending order, as refreshForCodes' binary search needs.
				dispatcher.refreshForCodes(50101, 50102);
				if (owner.page.onEnterCallback != null) {
					owner.page.uiHandler.post(new SelfDriveDismissTask( this ));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			// The same steps as the other branches follow: clear the trip, copy the response, code
			// and trip ends into the page, send message 1, then post the result task.
			SessionState.getInstance().request.clearTrip();
			owner.page.response = SessionState.getInstance().response;
			if (owner.page.response != null) {
				owner.page.tripFrom = owner.page.response.getFieldValue("trip_from");
				owner.page.tripTo = owner.page.response.getFieldValue("trip_to");
			}
			owner.page.resultCode = SessionState.getInstance().code;
			owner.page.uiHandler.sendEmptyMessage( 1 );
			owner.page.uiHandler.post( new SelfDriveResultTask( this ));
		}
	}

}
