package com.bramedor.yy.ui.main.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.bramedor.yy.ui.main.MusicDownloader;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.vr.model.MusicObject;
import com.bramedor.yy.vr.model.MusicSong;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays the player bar's queue. playOrder holds the queue: its head holds MediaStore audio ids of
 * local songs, its tail (the last songs.size() slots) holds indices into songs, the online songs.
 * An online song is streamed from its url, or, with listen_and_put on and the download service
 * bound, downloaded to MusicDownloader.downloadDir as "title-artist.mp3" and played from that file
 * as it grows (PlaybackReceiver). Every change is broadcast as com.bramedor.yy.music.metachanged.
 */
public class PlayService extends Service {

	public static String defaultDownloadPath = Environment.getExternalStorageDirectory().getPath()
			+ "/examplecorp/yy/download/Music/";

	MediaPlayer mediaPlayer;
	List<MusicObject> musicObjects = new ArrayList<MusicObject>();
	List songs = new ArrayList();
	long[] playOrder = new long[0];
	int playIndex = 0;
	long currentPosition = 0;
	long duration = 0;
	IDownloadService downloader;
	int downloadQueue = -1;
	int downloadStart = 0;
	Intent lastIntent;
	Preferences settings;
	HashMap downloadedFiles;
	boolean onlineMode = true;
	boolean listenAndPut = false;
	boolean pausedByCall = false;
	boolean pausedByUser = false;
	boolean pauseRequested = false;
	boolean manualSkip = false;
	boolean errorOccurred = false;
	boolean waitingForBuffer = false;
	boolean showingDownloading = false;
	boolean keepPosition = false;
	int downloadingRetries = 0;
	int downloadedRetries = 0;
	/** A source is loaded into mediaPlayer. */
	boolean prepared = false;
	boolean paused = false;

	private String title = "";
	private String artist = "";
	private String album = "";
	private String path = "";
	private long songId = -1;
	private long albumId = -1;

	private final IBinder binder = new PlayServiceImpl(this);
	private PlaybackReceiver receiver;
	private ServiceConnection downloadConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloader = DownloadServiceStub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			downloader = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new Preferences(this);
		listenAndPut = settings.getBoolean("listen_and_put");
		downloadedFiles = com.bramedor.yy.core.MusicState.loadDownloadList(this);
		if (downloadedFiles == null) {
			downloadedFiles = new HashMap();
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
		receiver = new PlaybackReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("sound_play_start");
		filter.addAction("sound_play_end");
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction("set_need_download");
		filter.addAction("music_buffer_full");
		filter.addAction("music_dead_link");
		filter.addAction("music_download_complete");
		registerReceiver(receiver, filter);
		bindService(new Intent(this, DownloadService.class), downloadConnection, BIND_AUTO_CREATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(receiver);
			unbindService(downloadConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.release();
		super.onDestroy();
	}

	/** Broadcasts action for the current song: fileName is its "title-artist" download key, as the bar reads it. */
	void sendAction(String action) {
		sendBroadcast(new Intent(action).putExtra("fileName", title + "-" + artist));
	}

	/** Broadcasts the current track, as the bar, the music card and the lock screen expect. */
	void notifyChange(String change) {
		Intent i = new Intent("com.bramedor.yy.music.metachanged");
		i.putExtra("change", change);
		i.putExtra("track", title);
		i.putExtra("artist", artist);
		i.putExtra("playing", isPlaying());
		sendBroadcast(i);
	}

	boolean isOnlineIndex(int index) {
		return index >= playOrder.length - songs.size();
	}

	String currentTitle() {
		return title;
	}

	String currentArtist() {
		return artist;
	}

	boolean isPlaying() {
		try {
			return prepared && mediaPlayer.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	boolean isPaused() {
		return prepared && paused;
	}

	/**
	 * Loads path into the player. reload marks the same song opened again (a grown or finished
	 * download), which keeps the duration already known unless the player reports a longer one.
	 */
	void prepareSource(String path, boolean reload) {
		try {
			mediaPlayer.reset();
			prepared = false;
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			prepared = true;
			paused = true;
			long d = mediaPlayer.getDuration();
			if (!reload || d > duration) {
				duration = d;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Fills the track fields for playOrder[playIndex] and loads its source. */
	void openCurrent() {
		if (playOrder.length == 0) {
			return;
		}
		if (playIndex < 0 || playIndex >= playOrder.length) {
			playIndex = 0;
		}
		mediaPlayer.reset();
		prepared = false;
		currentPosition = 0;
		duration = 0;
		if (isOnlineIndex(playIndex)) {
			MusicSong song = (MusicSong) songs.get((int) playOrder[playIndex]);
			title = song.getTitle();
			artist = song.getArtist();
			album = song.getAlbum();
			path = song.getPath();
			songId = -1;
			albumId = -1;
			String key = title + "-" + artist;
			String saved = (String) downloadedFiles.get(key);
			if (saved != null && new File(saved).exists()) {
				onlineMode = true;
				prepareSource(saved, false);
			} else if (listenAndPut && downloader != null) {
				// Played from the file as it downloads: PlaybackReceiver opens it on the first
				// music_buffer_full.
				onlineMode = false;
				waitingForBuffer = false;
				MusicObject mo = new MusicObject();
				mo.url = path;
				musicObjects = new ArrayList<MusicObject>();
				musicObjects.add(mo);
				downloadStart = 0;
				showingDownloading = true;
				sendAction("is_downloading");
				new DownloadThread(this, key).start();
			} else {
				onlineMode = true;
				prepareSource(path, false);
			}
		} else {
			songId = playOrder[playIndex];
			title = "";
			artist = "";
			album = "";
			albumId = -1;
			path = "";
			Cursor c = null;
			try {
				c = getContentResolver().query(
						ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId),
						new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
								MediaStore.Audio.Media.DATA },
						null, null, null);
				if (c != null && c.moveToFirst()) {
					title = c.getString(0);
					artist = c.getString(1);
					album = c.getString(2);
					albumId = c.getLong(3);
					path = c.getString(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
			onlineMode = true;
			prepareSource(path, false);
		}
		notifyChange("openfile");
	}

	void play() {
		if (!prepared) {
			openCurrent();
		}
		if (prepared && !pauseRequested) {
			mediaPlayer.start();
			paused = false;
			notifyChange("play");
		}
	}

	void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			paused = true;
			if (!keepPosition) {
				currentPosition = mediaPlayer.getCurrentPosition();
			}
			notifyChange("pause");
		}
	}

	void seekTo(long pos) {
		if (prepared) {
			mediaPlayer.seekTo((int) pos);
		}
	}

	void stopPlayback() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.reset();
		prepared = false;
		paused = false;
		notifyChange("stop");
	}

	/** Moves to the next queue slot, wrapping to the first after the last, and plays it. */
	void playNext() {
		step(1, "next");
	}

	void playPrevious() {
		step(-1, "prev");
	}

	private void step(int delta, String change) {
		if (playOrder.length == 0) {
			return;
		}
		if (manualSkip) {
			manualSkip = false;
			downloadingRetries = 0;
			downloadedRetries = 0;
		}
		playIndex = (playIndex + delta + playOrder.length) % playOrder.length;
		openCurrent();
		if (prepared) {
			play();
		}
		notifyChange(change);
	}

	/** Starts downloading songs[index] into the download folder, without playing it. */
	void download(int index) {
		if (downloader == null || index < 0 || index >= songs.size()) {
			return;
		}
		MusicSong song = (MusicSong) songs.get(index);
		MusicObject mo = new MusicObject();
		mo.url = song.getPath();
		List<MusicObject> list = new ArrayList<MusicObject>();
		list.add(mo);
		try {
			int task = downloader.addTasks(list);
			downloader.setSavePath(task, song.getTitle() + "-" + song.getArtist());
			downloader.startTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String album() {
		return album;
	}

	String path() {
		return path;
	}

	long songId() {
		return songId;
	}

	long albumId() {
		return albumId;
	}
}
