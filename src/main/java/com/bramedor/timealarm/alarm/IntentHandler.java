/*
 * Callback contract receiving an Intent along with a Context.
 */
package com.bramedor.timealarm.alarm;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
	
	void handleIntent(Context context, Intent intent);

}
