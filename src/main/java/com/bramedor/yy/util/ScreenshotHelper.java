package com.bramedor.yy.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Pictures of what the screen shows, for sharing. */
public class ScreenshotHelper {

	/** The whole window of activity, or null when it has not been laid out. */
	public static Bitmap captureActivity(Activity activity) {
		return captureView(activity.getWindow().getDecorView(), activity);
	}

	/** view as drawn now, or null when it has no size. */
	public static Bitmap captureView(View view, Activity activity) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
