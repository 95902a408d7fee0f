package com.bramedor.yy.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bramedor.res.R;
import com.bramedor.speech.VoiceInputDialog;
import com.bramedor.yy.novel.ui.MainActivity;

/**
 * Opened from the home-screen shortcut: listens in a small voice dialog, then hands what was said
 * to the main screen. The counter stamped as "widget_count" into each launch intent lets
 * MainActivity act on an intent once only.
 */
public class Widget_PhoneActivity extends Activity {

	private static int widgetCount = 0;

	public static synchronized int getWidgetCount() {
		return widgetCount;
	}

	public static synchronized void incrementWidgetCount() {
		widgetCount++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VoiceInputDialog dialog = new VoiceInputDialog(this, R.style.myDialogTheme, this, 0);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
	}

	/** Opens the main screen, which asks text as if the user had said it there. */
	public void startMainWithText(String text, String engine) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("me_said", text);
		intent.putExtra("voice_engine", engine);
		incrementWidgetCount();
		intent.putExtra("widget_count", getWidgetCount());
		startActivity(intent);
		finish();
	}
}
