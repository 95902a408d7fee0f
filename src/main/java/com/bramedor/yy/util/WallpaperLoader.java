/*
 * Loads the lock-screen wallpaper into an ImageView from one of two sources, chosen by a stored
 * int. A non-negative value names a bundled drawable, and -1 means an image file whose path is
 * stored beside it. The setters write those preferences and reset the static soft-referenced file
 * drawable, which showWallpaper reuses until memory pressure or a setter drops it.
 */
package com.bramedor.yy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.widget.ImageView;

import com.bramedor.yy.keylocker.ThemeResources;

import java.lang.ref.SoftReference;

public class WallpaperLoader {

    /**
     * Holds only the drawable decoded from the stored file path; the bundled-resource branch never
     * reads or writes it.
     */
    private static SoftReference cachedDrawable;

    /**
     * Every branch scales uniformly by the larger of the two ratios, so the result covers the
     * target box and one side may overshoot; e.g. 1000x500 to 400x400 gives ratios 0.4 and 0.8,
     * scale 0.8, result 800x400.
     */
    public static Bitmap scaleBitmap(Bitmap b, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        int width = b.getWidth();
        int height = b.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        if (scaleWidth <= 1.0f && scaleHeight <= 1.0f) {
            if (scaleWidth > scaleHeight) {
                matrix.postScale(scaleWidth, scaleWidth);
            } else {
                matrix.postScale(scaleHeight, scaleHeight);
            }
        } else if (scaleWidth < scaleHeight) {
            matrix.postScale(scaleHeight, scaleHeight);
        } else {
            matrix.postScale(scaleWidth, scaleWidth);
        }
        return Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
    }

    private static void clearCache() {
        if (cachedDrawable != null) {
            cachedDrawable.clear();
        }
    }

    public static void setWallpaperId(final Context context, int id) {
        Preferences prefs = new Preferences(context);
        prefs.putInt2("key_locker_wallpaper_drawable", id);

        // While the id is not -1, showWallpaper never reads the cache, so it is emptied here.
        clearCache();
        cachedDrawable = null;
    }

    public static void showWallpaper(final Context context,
            ImageView imageView) {
        Preferences prefs = new Preferences(context);
        Drawable drawable = null;
        // Defaults to 1 when nothing is stored; the context must be an Activity for the display
        // lookup below.
        final int id = prefs.getInt("key_locker_wallpaper_drawable", 1);
        if (id != -1) {
            ThemeResources tr = ThemeResources.getInstance(context);
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            Bitmap bitmap = BitmapLoader.decodeSampled(context.getResources(),
                    tr.getDrawableId("key_lock_wallpaper_" + id),
                    display.getWidth(), display.getHeight(), ScaleMode.CROP);
            drawable = new BitmapDrawable(bitmap);
        } else {
            if (cachedDrawable != null && cachedDrawable.get() != null) {
                drawable = (Drawable) cachedDrawable.get();
            } else {
                String path = prefs.getStringOrEmpty("key_locker_wallpaper_filepath");
                drawable = Drawable.createFromPath(path);

                clearCache();
                // A null from createFromPath is wrapped too, so get() stays null and the file is
                // read again on the next call.
                cachedDrawable = new SoftReference(drawable);
            }
        }

        imageView.setImageDrawable(drawable);
    }

    public static void setWallpaperPath(Preferences prefs, String path) {
        prefs.putString2("key_locker_wallpaper_filepath", path);
        // The -1 marker sends showWallpaper to the file branch, where it finds the drawable
        // preloaded below.
        prefs.putInt2("key_locker_wallpaper_drawable", -1);

        clearCache();

        Drawable drawable = Drawable.createFromPath(path);
        cachedDrawable = new SoftReference(drawable);
    }

}
