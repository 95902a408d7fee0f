package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.Preferences;

/**
 * The launcher: shows the launch image, then LaunchRouteRunnable opens the intro (first run or
 * after an update) or the main screen and finishes this activity.
 */
public class LaunchActivity extends Activity {
	/** Delay before the route is taken, so the launch image is seen. */
	public static int routeDelayMs = 500;

	Preferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new Preferences(this);

		ImageView launchImage = new ImageView(this);
		int imageId = MainController.getLaunchImage(this, prefs.getStringOrEmpty("holiday_mode"));
		if (imageId != -1) {
			launchImage.setImageResource(imageId);
		}
		setContentView(launchImage);

		new Handler().postDelayed(new LaunchRouteRunnable(this), routeDelayMs);
		new LaunchAsyncTask(this).execute();
	}
}
