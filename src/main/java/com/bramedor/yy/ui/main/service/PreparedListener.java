/*
 * When a new source finishes preparing, clears the downloading indicator and sends is_downloading,
 * but only if the indicator was showing.
 */
package com.bramedor.yy.ui.main.service;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayService service;

    PreparedListener(PlayService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (service.showingDownloading) {
            service.showingDownloading = false;
            service.sendAction("is_downloading");
        }
    }
}
