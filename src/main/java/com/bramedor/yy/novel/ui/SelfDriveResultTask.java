/*
 * Runs on the page's uiHandler after the self-drive query in TripQueryThread. It adds a route map
 * page on success and a default fuzzy-search page when either end is missing. In every other case
 * it speaks a "no information" line and adds a web search page.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.Preferences;

/**
 * 处理搜索结果和显示结果（包括异常情况)
 */
class SelfDriveResultTask implements Runnable {
	
	final TripQueryThread task;

	SelfDriveResultTask( TripQueryThread oThis ) {
		task = oThis;
	}

	/**
	 * The success path speaks nothing.
	 */
	@Override
	public void run() {
		MapLineFragment resultPage = null;
		// Unlike the long-distance and flight tasks, a null response here also takes the spoken
		// fallback and web search page.
		if (task.owner.page.response != null) {
			if (task.owner.page.resultCode == 50101) {
				// These fields are read from SessionState's response, which TripQueryThread copied
				// into the page's response just before posting this task.
				String tripFrom = SessionState.getInstance().response.getFieldValue("trip_from");
				String tripTo = SessionState.getInstance().response.getFieldValue("trip_to");
				String ride = SessionState.getInstance().response.getFieldValue("trip_mode");
				// A missing or empty trip_mode uses the stored ride_preference: 0, which is also
				// the default, gives 公交 and any other value gives 自驾. A mode of "bus" gives 公交,
				// and any other mode, e.g. "car", gives 自驾.
				if (ride == null || ride.equals("")){
					if (new Preferences(task.owner.page.activity).getInt("ride_preference", 0) == 0){
						ride = "公交";
					}else{
						ride = "自驾";
					}
				}else if (ride.equals("bus")) {
					ride = "公交" ;
				}else{
					ride = "自驾" ;
				}
				
				// With both ends present, a MapLineFragment built with null data is added.
				if (tripFrom != null && tripTo != null) {
					if ("公交".equals(ride) || "自驾".equals(ride)) {

					}
					if (resultPage == null) {
						resultPage = new MapLineFragment(task.owner.page.activity, null);
					}
					((MainActivity)task.owner.page.activity).addItem(resultPage);
				} else {
					// Reached when either end is null.
					FuzzySearchDefaultContent resultPage_ = new FuzzySearchDefaultContent(task.owner.page.activity,null);
					((MainActivity)task.owner.page.activity).addItem(resultPage_);
				}
			} else {
				// Reached for 50102, the other requested code, and for any other code.
				String fromPlace = task.owner.page.tripFrom;
				String toPlace = task.owner.page.tripTo;
				if ((fromPlace != null &&!"".equals(fromPlace)) || (toPlace != null && !"".equals(toPlace))) {
					((MainActivity)task.owner.page.activity).speak("没有从" + fromPlace + "到" + toPlace + "的信息，你可以更换起始地和终点地搜索一下");
				} else {
					((MainActivity)task.owner.page.activity).speak("没有你查询的信息，你可以更换起始地和终点地搜索一下");
				}
				WebSearchPage page = new WebSearchPage(task.owner.page.activity, null);
				((MainActivity)task.owner.page.activity).addItem(page);
			}
		} else {
			String fromPlace = task.owner.page.tripFrom;
			String toPlace = task.owner.page.tripTo;
			if ((fromPlace != null &&!"".equals(fromPlace)) || (toPlace != null && !"".equals(toPlace))) {
				((MainActivity)task.owner.page.activity).speak("没有从" + fromPlace + "到" + toPlace + "的信息，你可以更换起始地和终点地搜索一下");
			} else {
				((MainActivity)task.owner.page.activity).speak("没有你查询的信息，你可以更换起始地和终点地搜索一下");
			}
			WebSearchPage page = new WebSearchPage(task.owner.page.activity, null);
			((MainActivity)task.owner.page.activity).addItem(page);
		}
	}
}
