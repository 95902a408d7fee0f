/*
 * Resumes playback after each completed seek unless already playing, finishing the reload-and-seek
 * steps in the other listeners.
 */
package com.bramedor.yy.ui.main.service;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final PlayService service;

    SeekCompleteListener(PlayService service) {
        this.service = service;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (!service.isPlaying()) {
            service.play();
        }
    }
}
