/*
 * Loads song titles and artists from external audio media into two sets, filled once when the
 * class is constructed with a ContentResolver; the getters return the live sets.
 */
package com.evrovan.speech.pocketapi;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

public final class MusicCollector {
    private static final String[] PROJECTION;

    private HashSet titles;
    private HashSet artists;
    private ContentResolver resolver;

    static {
        PROJECTION = new String[] {
                "title", "artist"
        };
    }

    public MusicCollector() {
        this.titles = new HashSet();
        this.artists = new HashSet();
    }

    public MusicCollector(ContentResolver cr)
    {
        this();
        resolver = cr;
        // The query runs inside the constructor; the no-argument constructor skips it and leaves
        // both sets empty until add calls fill them.
        loadMusic();
    }
    private void loadMusic() {
        titles.clear();
        artists.clear();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String artist = cursor.getString(1);
                // Rows without an artist, rows with the "<unknown>" placeholder and rows with no
                // title add nothing.
                if (artist != null && !artist.equals("<unknown>")) {
                    String title = cursor.getString(0);
                    if (title != null) {
                        // Title and artist are filtered separately, so a row may add only one of
                        // them: a title with Latin letters is dropped while an artist with none is
                        // still kept.
                        addTitle(title.trim());
                        addArtist(artist.trim());
                    }
                }
            }
            cursor.close();
        }
    }

    public final HashSet getTitles()
    {
        return this.titles;
    }

    public final void addTitle(String title)
    {
        if (!title.matches(".*[a-zA-Z]+.*"))
            this.titles.add(title);
    }

    public final HashSet getArtists()
    {
        return this.artists;
    }

    public final void addArtist(String artist)
    {
        if (!artist.matches(".*[a-zA-Z]+.*"))
            this.artists.add(artist);
    }

}
