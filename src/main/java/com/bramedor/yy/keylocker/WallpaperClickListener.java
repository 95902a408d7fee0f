/*
 * Click listener bound to one wallpaper index; a click passes that index, or -1 for the system
 * wallpaper slot, to selectWallpaper.
 */
package com.bramedor.yy.keylocker;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener {
    final KeyLockWallpaperActivity activity;
    private int position;

    public WallpaperClickListener(KeyLockWallpaperActivity v, int position) {
        activity = v;
        this.position = position;
    }

    public void onClick(View v) {
        activity.selectWallpaper(position);
    }
}
