package com.bramedor.yy.ui.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.bramedor.yy.vr.model.MusicSong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    private PlayService service;
    private MusicPlaybackService player;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.buildService(PlayService.class).create().get();
        player = PlayServiceStub.asInterface(service.onBind(new Intent()));
        long[] queue = new long[3];
        for (int i = 0; i < 3; i++) {
            String url = "http://music.example/" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
            MusicSong song = new MusicSong();
            song.setTitle("Song" + i);
            song.setArtist("Singer");
            song.setPath(url);
            player.addSong(song);
            queue[i] = i;
        }
        player.enqueueIdsAt(queue, 0);
        player.seekTo(0);
        player.play();
    }


    @Test
    public void skipsForwardAndBackWrappingAroundTheQueue() throws Exception {
        assertEquals("Song0", player.getSongTitle());
        assertEquals(200000, player.getDuration());
        player.setAutoPlay(true);
        player.stop(); // the bar's and the voice command's "next"
        assertEquals("Song1", player.getSongTitle());
        assertEquals(DataSource.toDataSource("http://music.example/1.mp3"), shadowOf(service.mediaPlayer).getDataSource());
        player.stop();
        player.stop();
        assertEquals(0, player.getPlayMode());
        player.next(); // "previous"
        assertEquals("Song2", player.getSongTitle());
        assertTrue(player.isShuffle());
    }

    @Test
    public void localSongGoneFromThePhoneDoesNotReplayThePreviousSong() throws Exception {
        player.enqueueIdsAt(new long[] {42, 0, 1, 2}, 1); // slot 0: a phone song since deleted
        player.seekTo(0);
        player.play();
        assertEquals("Song0", player.getSongTitle());
        player.next(); // "previous"
        assertEquals("", player.getSongTitle());
        assertFalse(player.isShuffle());
    }

    @Test
    public void callPausesAndIdleLineResumesButNotAUserPause() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
        ShadowLooper.idleMainLooper();
        assertTrue(player.isRepeat());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        assertTrue(player.isShuffle());

        player.pause();
        player.setCrossfade(true); // paused by the user
        app.sendBroadcast(new Intent("sound_play_end"));
        ShadowLooper.idleMainLooper();
        assertFalse(player.isShuffle());
    }
}
