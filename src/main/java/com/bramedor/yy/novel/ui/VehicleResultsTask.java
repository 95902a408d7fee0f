/*
 * Runs on the page's uiHandler after the train query in TripQueryThread. On code 50104 with a
 * non-empty list of ConfigDetail entries, it maps trip_mode to a ride mode and speaks the query.
 * It then builds a TrainStationToStationPage from the list and the first entry's price range. An
 * empty list, any other code and a null response each lead to a "no information" line and a web
 * search page.
 */
package com.bramedor.yy.novel.ui;

import java.util.List;

import com.bramedor.yy.vr.model.ConfigDetail;

/**
 * 处理搜索结果和显示结果（包括异常情况)
 */
class VehicleResultsTask implements Runnable {
	
	final TripQueryThread task;

	VehicleResultsTask( TripQueryThread oThis ) {
		task = oThis;
	}

	/**
	 * Shows the train result, or speaks a "no information" line and adds a web search page.
	 */
	@Override
	public void run() {
		
		// Stays 1 only when trip_mode is 高铁.
		int rideMode = 1;	// 1 高铁，2 动车，3 城际，0 其他
		
		if (task.owner.page.response != null) {
			if (task.owner.page.resultCode == 50104) {
				String userCity = task.owner.page.response.getFieldValue("user_city");
				if (userCity == null) {
					// A response without user_city gives the page 北京.
					userCity = "北京";
				}
				// On this code the payload is cast to a list of ConfigDetail.
				List<ConfigDetail> result = (List<ConfigDetail>) task.owner.page.response.getPayload();
				
				// At least one entry is needed because the price range is read from entry 0; an
				// empty list takes the apology path.
				if (result.size() >= 1) {
					String tripMode = task.owner.page.response.getFieldValue("trip_mode");
					// 动车 gives 2. 城际 gives 3 and is spoken as 城际列车, e.g. 查询北京到天津的城际列车. A null mode
					// or any other value, e.g. 普通, gives 0.
					if (tripMode == null || !tripMode.equals("高铁")){
						if (tripMode != null && tripMode.equals("动车")){
							rideMode = 2 ;
						}else if (tripMode != null && tripMode.equals("城际")){
							rideMode = 3 ;
							tripMode = "城际列车";
						}else{
							rideMode = 0 ;
						}
					}
					((MainActivity)task.owner.page.activity).speak("为您查询" + task.owner.page.tripFrom + "到" + task.owner.page.tripTo + "的" + tripMode);
					
					// Only the first entry's min and max are used as the page's lower and upper
					// price.
					String lowerPrice = result.get(0).getMin() ;
					String upperPrice = result.get(0).getMax() ;
					
					TrainStationToStationPage resultPage = new TrainStationToStationPage(
							task.owner.page.activity, result, rideMode, lowerPrice, upperPrice,
							userCity);
					((MainActivity)task.owner.page.activity).addItem(resultPage);	
				} else {
					String fromPlace = task.owner.page.tripFrom;
					String toPlace = task.owner.page.tripTo;
					// The places are named when either end is non-empty; otherwise the generic
					// line is spoken.
					if ((fromPlace != null &&!"".equals(fromPlace)) || (toPlace != null && !"".equals(toPlace))) {
						((MainActivity)task.owner.page.activity).speak("没有从" + fromPlace + "到" + toPlace + "的信息，你可以更换起始地和终点地搜索一下");
					} else {
						((MainActivity)task.owner.page.activity).speak("没有你查询的信息，你可以更换起始地和终点地搜索一下");
					}
					WebSearchPage resultPage = new WebSearchPage(task.owner.page.activity, null);
					((MainActivity)task.owner.page.activity).addItem(resultPage);
				}
			} else {
				// Reached for any code other than 50104.
				String fromPlace = task.owner.page.tripFrom;
				String toPlace = task.owner.page.tripTo;
				if ((fromPlace != null &&!"".equals(fromPlace)) || (toPlace != null && !"".equals(toPlace))) {
					((MainActivity)task.owner.page.activity).speak("没有从" + fromPlace + "到" + toPlace + "的信息，你可以更换起始地和终点地搜索一下");
				} else {
					((MainActivity)task.owner.page.activity).speak("没有你查询的信息，你可以更换起始地和终点地搜索一下");
				}
				WebSearchPage resultPage = new WebSearchPage(task.owner.page.activity, null);
				((MainActivity)task.owner.page.activity).addItem(resultPage);
			}
		} else {
			// Unlike the long-distance and flight tasks, a null response here also speaks the
			// apology and adds a web search page.
			String fromPlace = task.owner.page.tripFrom;
			String toPlace = task.owner.page.tripTo;
			if ((fromPlace != null &&!"".equals(fromPlace)) || (toPlace != null && !"".equals(toPlace))) {
				((MainActivity)task.owner.page.activity).speak("没有从" + fromPlace + "到" + toPlace + "的信息，你可以更换起始地和终点地搜索一下");
			} else {
				((MainActivity)task.owner.page.activity).speak("没有你查询的信息，你可以更换起始地和终点地搜索一下");
			}
			WebSearchPage resultPage = new WebSearchPage(task.owner.page.activity, null);
			((MainActivity)task.owner.page.activity).addItem(resultPage);
		}
	}
}
