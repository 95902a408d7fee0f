package com.bramedor.yy.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/** Shows a web picture in an ImageView through the image loader, with a placeholder and a cache age. */
public class ImageLoader2 {

	/**
	 * Shows url in view; placeholder stands in while it loads and when it fails. A copy cached on
	 * disc longer ago than maxAge ms is fetched again. The view's own size bounds the decoding;
	 * height and width are the size the caller measured and are not needed for it.
	 */
	public static void display(Context context, ImageView view, String url, Drawable placeholder, long maxAge,
			ImageLoadingListener listener, int height, int width) {
		ImageLoader loader = ImageLoader.getInstance();
		if (maxAge > 0 && url != null) {
			File cached = DiskCacheUtils.findInCache(url, loader.getDiskCache());
			if (cached != null && System.currentTimeMillis() - cached.lastModified() > maxAge) {
				DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
			}
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		loader.displayImage(url, view, options, listener);
	}
}
