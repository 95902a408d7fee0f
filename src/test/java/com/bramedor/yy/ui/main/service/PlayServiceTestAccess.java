package com.bramedor.yy.ui.main.service;

/** Lets tests in other packages see the service's MediaPlayer. */
public class PlayServiceTestAccess {
    public static android.media.MediaPlayer player(PlayService s) {
        return s.mediaPlayer;
    }
}
