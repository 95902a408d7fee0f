package com.bramedor.yy.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The image loader's options shared by the cards: cached in memory and on disc, RGB_565 bitmaps. */
public class ImageOptionsFactory {

	public static DisplayImageOptions create() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
