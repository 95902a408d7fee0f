/*
 * Runs on the page's uiHandler after the flight query in TripQueryThread. It either adds an
 * airport page for the two ends or speaks a "no information" line and adds a web search page.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.core.DateUtils;

/**
 * 处理搜索结果和显示结果（包括异常情况)
 */
class TrainResultTask implements Runnable {
	
	final TripQueryThread task;

	TrainResultTask( TripQueryThread oThis ) {
		task = oThis;
	}

	@Override
	public void run() {
		
		// With a null response nothing is spoken or added.
		if (task.owner.page.response != null) {
			// Only 50103, the code the flight query requests, leads to the airport page; any other
			// code takes the fallback below.
			if (task.owner.page.resultCode == 50103) {
				// The label text is read here, before it is reset further down, and passed to the
				// page as actionTime.
				String actionTime = DateUtils.getInstance().getLabelText();
				String userCity = task.owner.page.response.getFieldValue("user_city");
				// A response without user_city gives the page 北京.
				if (userCity == null) {
					userCity = "北京";
				}
				
				if (task.owner.page.tripFrom != null && task.owner.page.tripTo != null) {
					((MainActivity)task.owner.page.activity).speak("为您查询" + task.owner.page.tripFrom + "到" + task.owner.page.tripTo + "的" + "航班");
					// On this code the payload is cast to String, so any other payload type would
					// throw here.
					String result = (String) task.owner.page.response.getPayload();
					FlightAirportFragment resultPage = new FlightAirportFragment(
							task.owner.page.activity, actionTime, task.owner.page.tripFrom,
							task.owner.page.tripTo, userCity, result);
					((MainActivity)task.owner.page.activity).addItem(resultPage);
					DateUtils.getInstance().setLabelText(null);
					DateUtils.getInstance().setValueText(null);
					DateUtils.getInstance().setHintText(null);
				} else {
					// Uses the same rule as the branch below: the places are named if either end
					// is non-empty, and otherwise the generic line is spoken.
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

}
