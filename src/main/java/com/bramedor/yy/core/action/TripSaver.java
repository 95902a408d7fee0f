/*
 * Copies the trip_from, trip_to and trip_url params from settings into DateUtils' value, hint and
 * tip texts, then sets session code 50110 and makes settings the session response.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.core.SessionState;

public class TripSaver extends BaseTask {

	public void execute() {
		String tripFrom = settings.getParam("trip_from");
		String tripTo = settings.getParam("trip_to");

		String tripUrl = settings.getParam("trip_url");

		 DateUtils.getInstance().setHintText(tripTo);
		 DateUtils.getInstance().setValueText(tripFrom);

		 DateUtils.getInstance().setTipText(tripUrl);

		resultCode = 50110;
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
	}
}
