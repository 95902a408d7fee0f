package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bramedor.res.R;

class BatteryReceiver extends BroadcastReceiver {
	final BatteryMonitor panel;

	BatteryReceiver(BatteryMonitor panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);
		int status = intent.getIntExtra("status", -1);
		intent.getIntExtra("health", -1);
		int batteryLevel = level < 0 || scale <= 0 ? -1 : (level * 100) / scale;
		StringBuilder builder = new StringBuilder();
		if (batteryLevel == -1) {
			builder.append("");
		} else {
			switch (status) {
			case 2:// '\002'
				builder.append("").append((new StringBuilder())
						.append(batteryLevel).append("%").toString());
				break;

			case 3:// '\003'
			case 4:// '\004'
				builder.append((new StringBuilder()).append(batteryLevel)
						.append("%").toString());
				break;

			case 5:// '\005'
				builder.append((new StringBuilder()).append(batteryLevel)
						.append("%").toString());
				break;

			case 1:// '\001'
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
		panel.context.unregisterReceiver(this);
	}
}
