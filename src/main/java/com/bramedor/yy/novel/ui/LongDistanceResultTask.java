/*
 * Runs on the page's uiHandler after TripQueryThread has filled the page's response, resultCode,
 * tripFrom and tripTo for a long-distance coach query. It either adds a coach station page or
 * speaks a "no information" line and adds a web search page.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.vr.model.AlbumInfo;

/**
 * 处理搜索结果和显示结果（包括异常情况)
 */
class LongDistanceResultTask implements Runnable {
	
	final TripQueryThread task;

	LongDistanceResultTask( TripQueryThread oThis ) {
		task = oThis;
	}

	@Override
	public void run() {
		
		// With a null response nothing is spoken or added.
		if (task.owner.page.response != null) {
			// Only 50105 leads to the station page; 50115, which the query also requests, and
			// every other code take the fallback below.
			if (task.owner.page.resultCode == 50105) {
				String userCity = task.owner.page.response.getFieldValue("user_city");
				// When the response has no user_city, the result page is given 北京.
				if (userCity == null) {
					userCity = "北京";
				}
				
				if (task.owner.page.tripFrom != null && task.owner.page.tripTo != null) {
					((MainActivity)task.owner.page.activity).speak("为您查询" + task.owner.page.tripFrom + "到" + task.owner.page.tripTo + "的" + "长途车");
					// On this code the payload is cast to AlbumInfo, so any other payload type
					// would throw here.
					AlbumInfo result = (AlbumInfo) task.owner.page.response.getPayload();
					LongBusStationFragment resultPage = new LongBusStationFragment(
							task.owner.page.activity, result, userCity,
							task.owner.page.tripFrom, task.owner.page.tripTo);
					((MainActivity)task.owner.page.activity).addItem(resultPage);
					// The shared DateUtils label, value and hint texts are reset only after the
					// page has been built and added.
					DateUtils.getInstance().setLabelText(null);
					DateUtils.getInstance().setValueText(null);
					DateUtils.getInstance().setHintText(null);
				} else {
					String fromPlace = task.owner.page.tripFrom;
					String toPlace = task.owner.page.tripTo;
					// The places are named when at least one end is non-empty, so from 上海 with an
					// empty destination still uses the first line. When both ends are null or
					// empty, the generic line is spoken.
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
