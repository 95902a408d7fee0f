package com.bramedor.yy.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density holder. getInstance reads the density once a context is at hand; until then
 * getDensityDpi is 0 and dpToPx gives 0, which views like KeyLockPowerView test for.
 */
public class DisplayHelper {

	private static DisplayHelper instance;

	private static float density;

	private static int densityDpi;

	private DisplayHelper(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		densityDpi = metrics.densityDpi;
	}

	public static synchronized DisplayHelper getInstance(Context context) {
		if (instance == null || densityDpi == 0) {
			instance = new DisplayHelper(context);
		}
		return instance;
	}

	public static int getDensityDpi() {
		return densityDpi;
	}

	/** 16 dp at density 2 gives 32 px. */
	public static int dpToPx(float dp) {
		return (int) (dp * density + 0.5f);
	}

	/** 1080 px at density 3 gives 360 dp. */
	public int pxToDp(int px) {
		return (int) (px / density + 0.5f);
	}
}
