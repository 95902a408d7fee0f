/*
 * Receives the title and URI confirmed in RingtoneDialog; the URI may be null.
 */
package com.bramedor.timealarm.alarm;

import android.net.Uri;

public interface RingtoneCallback {
	
	void onRingtoneSelected(String title, Uri ringtoneUri);

}
