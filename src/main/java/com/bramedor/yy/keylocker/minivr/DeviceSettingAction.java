package com.bramedor.yy.keylocker.minivr;

import android.content.Intent;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLocker;

/**
 * The device settings reply (code 69604): opens the system settings when shown.
 */
public class DeviceSettingAction extends LockerCard {

	public DeviceSettingAction(KeyLocker context) {
		super(context, null);
		layoutRes = R.layout.mini_vr_blank;
	}

	@Override
	public void onShow() {
		host.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void bindViews() {
	}
}
