/*
 * Saves a manually typed longitude and latitude, but only while the location setting is stored as
 * true, and reports the outcome in a toast.
 */
package com.bramedor.yy.menu;

import android.view.View;
import android.widget.Toast;

class ServerLocationListener implements View.OnClickListener {

	final MenuServerSettingActivity activity;

	ServerLocationListener(MenuServerSettingActivity menuServerSettingActivity) {
		activity = menuServerSettingActivity;
	}

	@Override
	public void onClick(View v) {
		// Checking contains first means a missing key counts as unchecked.
		if (activity.settings.contains("location_setting") && activity.settings.getBoolean("location_setting")) {// 复选框被选中
			String longitude = activity.longitudeInput.getText().toString();
			String latitude = activity.latitudeInput.getText().toString();
			// Longitude needs 1 to 3 whole digits and latitude 1 to 2, each followed by a dot and
			// 1 to 20 decimals. So 116.39 and 39.9 pass, while 116 (no dot) or -39.9 (a sign)
			// fail.
			if (longitude.matches("\\d{1,3}\\.\\d{1,20}") && latitude.matches("\\d{1,2}\\.\\d{1,20}")) {
				activity.settings.putString2("location", longitude);
				activity.settings.putString2("latitude", latitude);
				Toast.makeText(activity, "经纬度设置成功！", 300).show();
			} else {
				Toast.makeText(activity, "经纬度格式出错，请重新输入！", 300).show();
			}
		} else {
			Toast.makeText(activity, "请先选择经纬度设置复选框！", 300).show();
		}
	}

}
