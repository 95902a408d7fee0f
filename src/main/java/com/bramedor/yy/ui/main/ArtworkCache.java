package com.bramedor.yy.ui.main;

import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Music helpers: binding the play service (the bound interface is kept in service while any
 * binding lasts), time formatting and album art from MediaStore.
 */
public class ArtworkCache {

	public static MusicPlaybackService service = null;
	private static final HashMap<Context, ServiceConnectionWrapper> connections = new HashMap<Context, ServiceConnectionWrapper>();
	private static final Uri ARTWORK_URI = Uri.parse("content://media/external/audio/albumart");

	/**
	 * Starts and binds cls for context. Returns the holder to unbind with, or null when the
	 * service cannot be bound.
	 */
	public static ContextHolder bind(Context context, ServiceConnection callback, Class cls) {
		ContextWrapper cw = new ContextWrapper(context);
		cw.startService(new Intent(cw, cls));
		ServiceConnectionWrapper sb = new ServiceConnectionWrapper(callback);
		if (cw.bindService(new Intent().setClass(cw, cls), sb, 0)) {
			connections.put(cw, sb);
			return new ContextHolder(cw);
		}
		return null;
	}

	public static void unbind(ContextHolder holder) {
		if (holder == null) {
			return;
		}
		ContextWrapper cw = holder.context;
		ServiceConnectionWrapper sb = connections.remove(cw);
		if (sb == null) {
			return;
		}
		cw.unbindService(sb);
		if (connections.isEmpty()) {
			service = null;
		}
	}

	/** Seconds as m:ss, or h:mm:ss from an hour on; e.g. 215 -> "3:35". */
	public static String formatTime(Context context, long secs) {
		if (secs >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
		}
		return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
	}

	/**
	 * The album's art from MediaStore, or else the song's; null when neither id is known or no art
	 * is stored.
	 */
	public static Bitmap getArtwork(Context context, long albumId, long songId, String albumName) {
		Uri uri = null;
		if (albumId >= 0) {
			uri = ContentUris.withAppendedId(ARTWORK_URI, albumId);
		} else if (songId >= 0) {
			uri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
		}
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static Bitmap getDefaultArtwork(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.locker_music_default_bg);
	}
}
