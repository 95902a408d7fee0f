/*
 * Clears the downloading indicator once the player reports a full buffer, sending is_downloading
 * only if the indicator was showing, so repeated 100 percent updates send nothing.
 */
package com.bramedor.yy.ui.main.service;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final PlayService service;

    BufferingListener(PlayService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent == 100 && service.showingDownloading) {
            service.showingDownloading = false;
            service.sendAction("is_downloading");
        }
    }
}
