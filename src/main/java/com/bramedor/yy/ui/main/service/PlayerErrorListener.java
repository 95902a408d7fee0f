/*
 * Logs a player error and sets errorOccurred; returning false makes Android call onCompletion
 * next, and CompletionListener then clears the flag and returns early.
 */
package com.bramedor.yy.ui.main.service;

import android.media.MediaPlayer;

import com.bramedor.yy.util.Logger;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final PlayService service;

    PlayerErrorListener(PlayService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.info("MediaPlayer", "Err");
        service.errorOccurred = true;
        return false;
    }
}
