/*
 * Places a phone call for a number shown in the telephone fragment, first recording the click with
 * the number and label joined by a bar.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramedor.yy.stats.LogUploader;

class DialNumberClickListener implements View.OnClickListener {

	private String phoneNumber;
	private String label;
	final TelephoneNumberFragment host;

	public DialNumberClickListener(TelephoneNumberFragment context,
			String phoneNumber, String label) {
		this.host=context;
		this.phoneNumber = phoneNumber;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		LogUploader.recordClick(host.context, "vr_tel_number_layout",
				"vr_tel_number_call", -1, phoneNumber + "|" + label);
		if (phoneNumber != null) {
			// keep only the number before the extension separator
			if(phoneNumber.contains("\u8f6c")){
				String[] phoneNumbers=phoneNumber.split("\u8f6c");
				// The trimmed number is written back to the field, so later clicks dial and log
				// the shortened form.
				phoneNumber=phoneNumbers[0];
			}
			// ACTION_CALL dials at once instead of opening the dialer; any exception from starting
			// it is printed and dropped, so a failed call shows nothing.
			try {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));
				host.context.startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
