/*
 * Loads album artwork on the looper passed in. For a what-4 ArtworkRequest it fetches the bitmap
 * through ArtworkCache, falls back to the default artwork, and sends the result to bar.uiHandler
 * as a what-5 message. The last song and album ids are kept to skip repeats.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bramedor.yy.ui.main.ArtworkCache;

public class CoverLoadHandler extends Handler {
	
	final MusicPlayer bar;
	private long lastSongId = -1;
	private long lastAlbumId = -1;
	
	public CoverLoadHandler(MusicPlayer bar, Looper looper) {
		super(looper);
		this.bar = bar;
	}

	@Override
	public void handleMessage(final Message msg) {
		// obj is cast to ArtworkRequest before what is checked, so every message sent here must
		// carry one.
		long songId = ((ArtworkRequest)msg.obj).songId;
		long albumId = ((ArtworkRequest)msg.obj).albumId;
		String albumName = ((ArtworkRequest)msg.obj).albumName;
        // Repeats are skipped unless songId is negative: after (7, 3), a second (7, 3) does
        // nothing, but (-1, 3) always reloads.
        if (msg.what == 4 && (lastSongId != songId || lastAlbumId != albumId || songId < 0)) {
        	Bitmap bitmap = null;
        	// A what-5 message with a null bitmap is queued 300 ms ahead, replacing pending ones;
        	// a found bitmap replaces it at once below.
        	Message stopMsg = bar.uiHandler.obtainMessage(5, null);
            bar.uiHandler.removeMessages(5);
            bar.uiHandler.sendMessageDelayed(stopMsg, 300);
            bitmap = ArtworkCache.getArtwork(bar.context, albumId, songId, albumName);
            if (bitmap == null) {
                // Storing -1 as the last song id means a failed song 7 is fetched again on its
                // next request, since -1 no longer matches 7.
                songId = -1;
                bitmap = ArtworkCache.getDefaultArtwork(bar.context);
            }
            // hand the bitmap to the UI thread
            if (bitmap != null) {
                stopMsg = bar.uiHandler.obtainMessage(5, bitmap);
                bar.uiHandler.removeMessages(5);
                bar.uiHandler.sendMessage(stopMsg);
            }
            lastSongId = songId;
            lastAlbumId = albumId;
        }
	}
}
