/*
 * Caches the child views of one two-slot wallpaper row so a recycled row need not look them up
 * again; fields ending in 1 and 2 belong to the first and second slot.
 */
package com.bramedor.yy.keylocker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WallpaperViewHolder {
    final KeyLockWallpaperActivity activity;
    View addButton;
    ImageView image1;
    ImageView image2;
    View container1;
    View container2;
    View content2;
    View selected1;
    View selected2;
    View pressed1;
    View pressed2;
    TextView name1;
    TextView name2;

    WallpaperViewHolder(KeyLockWallpaperActivity v) {
        activity = v;
    }
}
