/*
 * Toggles the daily hot-series reminder (alarm type 3) from the page's push button. It first lets
 * the intro tip check itself, then logs the new state and flips the alarm through AlarmHelper.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.stats.LogUploader;

class PushToggleListener implements View.OnClickListener {
	final HotTvShowsPage page;
	PushToggleListener(HotTvShowsPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		// The intro tip is null once the page has exited, so the check is skipped then.
		if (page.introTip != null) {
			page.introTip.check();
		}
		// Enabled means the tap turns the reminder off; a missing or disabled alarm means it turns
		// on. This listener leaves `page.alarm` and the button drawable alone, and the page
		// changes those only in onAlarmChanged.
		if (page.alarm != null && page.alarm.enabled) {
			LogUploader.recordClick(page.context, "VRTvShowsItem", "add_push", 2, String.valueOf(false));
			AlarmHelper.updateAlarm(page.context, 3, false);
			Toast.makeText(page.context, "已取消每日热播剧提醒", 300).show();
		} else {
			LogUploader.recordClick(page.context, "VRTvShowsItem", "add_push", 2, String.valueOf(true));
			AlarmHelper.updateAlarm(page.context, 3, true);
			Toast.makeText(page.context, "已添加每日热播剧提醒", 300).show();
		}
	}
}
