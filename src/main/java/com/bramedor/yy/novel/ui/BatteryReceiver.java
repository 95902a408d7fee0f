/*
 * Reads the battery charge from a battery-status broadcast, shows it as a percentage in a text
 * view of the owning panel, and then unregisters itself, so each registration gives a single
 * reading.
 */
package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.bramedor.res.R;

class BatteryReceiver extends BroadcastReceiver {
	/**
	 * Supplies both the view that holds the text field and the context the receiver unregisters
	 * from.
	 */
	final BatteryMonitor panel;

	BatteryReceiver(BatteryMonitor panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
		// The level is scaled to 100 with integer division: level 50 on scale 200 gives 25. A
		// negative level, or a zero or negative scale, gives -1.
		int batteryLevel = level < 0 || scale <= 0 ? -1 : (level * 100) / scale;
		StringBuilder builder = new StringBuilder();
		if (batteryLevel == -1) {
			builder.append("");
		} else {
			// Only the charging, discharging, not-charging and full statuses append the percentage
			// with a % sign.
			switch (status) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				builder.append("").append((new StringBuilder())
						.append(batteryLevel).append("%").toString());
				break;

			case BatteryManager.BATTERY_STATUS_DISCHARGING:
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				builder.append((new StringBuilder()).append(batteryLevel)
						.append("%").toString());
				break;

			case BatteryManager.BATTERY_STATUS_FULL:
				builder.append((new StringBuilder()).append(batteryLevel)
						.append("%").toString());
				break;

			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				builder.append("");
				break;

			default:
				builder.append("");
				break;
			}
		}

		TextView textViewChat = (TextView) panel.view
				.findViewById(R.id.her_said_text);
		textViewChat.setText(builder.toString());
		// Unregistering here makes the update one-shot; a new reading needs the receiver
		// registered again.
		panel.context.unregisterReceiver(this);
	}
}
