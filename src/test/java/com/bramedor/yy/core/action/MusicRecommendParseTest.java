package com.bramedor.yy.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.vr.model.MusicSong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicRecommendParseTest {

    @Before
    public void replyArrived() {
        SessionState.getInstance().request = new SpeechRequest("uid", 1);
        SessionState.getInstance().response = new Json2Response();
    }

    @Test
    public void onlineEntriesFillThePageAndTheRestWaitForTheNextBatch() {
        StringBuilder s = new StringBuilder("Singer|Local|/sdcard/local.mp3\tOnly title|http://music.example/t.mp3");
        for (int i = 0; i < 31; i++) {
            s.append("\tSinger|Song").append(i).append("|http://music.example/").append(i).append(".mp3");
        }
        List page = new MusicPlayAction(false).parseSongs(null, s.toString());

        assertEquals(30, page.size());
        MusicSong first = (MusicSong) page.get(0);
        assertEquals("未知", first.getArtist());
        assertEquals("Only title", first.getTitle());
        assertEquals("http://music.example/t.mp3", first.getPath());
        assertEquals("Song0", ((MusicSong) page.get(1)).getTitle());
        List rest = MusicState.getInstance().getSearchResults();
        assertEquals(2, rest.size());
        assertEquals("Song30", ((MusicSong) rest.get(1)).getTitle());
    }

    @Test
    public void onlyLocalEntriesGiveNoOnlinePage() {
        assertNull(new MusicPlayAction(false).parseSongs(null, "Singer|Local|/sdcard/local.mp3"));
        assertEquals(new ArrayList(), MusicState.getInstance().getSearchResults());
    }
}
