package com.bramedor.yy.ui.main.service;

import com.bramedor.yy.vr.model.MusicSong;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The play service's binder. The transaction names are the wire contract of PlayServiceStub and
 * do not say what each call does; the comment on each method does.
 */
@SuppressWarnings("unchecked")
class PlayServiceImpl extends PlayServiceStub {
	WeakReference<PlayService> serviceRef;

	PlayServiceImpl(PlayService s) {
		serviceRef = new WeakReference<PlayService>(s);
	}

	private PlayService s() {
		return serviceRef.get();
	}

	/** Selects the queue slot holding id (the current slot if it holds it) and loads it. */
	@Override
	public void seekTo(long id) {
		PlayService s = s();
		if (s.playIndex >= s.playOrder.length || s.playOrder[s.playIndex] != id) {
			for (int i = 0; i < s.playOrder.length; i++) {
				if (s.playOrder[i] == id) {
					s.playIndex = i;
					break;
				}
			}
		}
		s.openCurrent();
	}

	/** Downloads the online song at this songs index. */
	@Override
	public void playAt(int index) {
		s().download(index);
	}

	/** Starts or resumes; loads the current slot first when nothing is loaded. */
	@Override
	public void play() {
		s().play();
	}

	@Override
	public void pause() {
		s().pause();
	}

	/** Skips to the next song. */
	@Override
	public void stop() {
		s().playNext();
	}

	/** Goes back to the previous song. */
	@Override
	public void next() {
		s().playPrevious();
	}

	/** Stops playback and unloads the song. */
	@Override
	public void previous() {
		s().stopPlayback();
	}

	@Override
	public long getDuration() {
		return s().duration;
	}

	/** The queue position. */
	@Override
	public int getPlayMode() {
		return s().playIndex;
	}

	/** Sets the queue position. */
	@Override
	public void setRepeatMode(int pos) {
		s().playIndex = pos;
	}

	@Override
	public long getPosition() {
		PlayService s = s();
		return s.prepared ? s.mediaPlayer.getCurrentPosition() : -1;
	}

	/** Seeks to this millisecond; playback resumes when the seek completes. */
	@Override
	public void setSleepTimer(long ms) {
		s().seekTo(ms);
	}

	@Override
	public String getSongTitle() {
		return s().currentTitle();
	}

	@Override
	public String getArtist() {
		return s().currentArtist();
	}

	@Override
	public String getAlbum() {
		return s().album();
	}

	/** MediaStore audio id of the current song, -1 for an online one. */
	@Override
	public long getSongId() {
		return s().songId();
	}

	/** MediaStore album id of the current song, -1 for an online one. */
	@Override
	public long getBufferedPosition() {
		return s().albumId();
	}

	@Override
	public String getPath() {
		return s().path();
	}

	@Override
	public void clearQueue() {
		s().playOrder = new long[0];
		s().songs.clear();
		s().playIndex = 0;
	}

	@Override
	public void enqueueIds(long[] ids) {
		PlayService s = s();
		long[] all = new long[s.playOrder.length + (ids == null ? 0 : ids.length)];
		System.arraycopy(s.playOrder, 0, all, 0, s.playOrder.length);
		if (ids != null) {
			System.arraycopy(ids, 0, all, s.playOrder.length, ids.length);
		}
		s.playOrder = all;
	}

	/** Replaces the queue and sets the position, without touching what is playing. */
	@Override
	public void enqueueIdsAt(long[] ids, int index) {
		s().playOrder = ids == null ? new long[0] : ids;
		s().playIndex = index;
	}

	/** Whether the buffering notice is due. */
	@Override
	public boolean isPlaying() {
		return s().showingDownloading;
	}

	/** Whether a song "title-artist" has been downloaded. */
	@Override
	public boolean checkPlaylist(String key) {
		return s().downloadedFiles != null && s().downloadedFiles.containsKey(key);
	}

	/** Shows or hides the buffering notice. */
	@Override
	public void setShuffle(boolean on) {
		s().showingDownloading = on;
	}

	/** A pause asked for while the song still loads: it is not started once loaded. */
	@Override
	public void setRepeat(boolean on) {
		s().pauseRequested = on;
	}

	/** Keeps the saved position when pausing. */
	@Override
	public void setMute(boolean on) {
		s().keepPosition = on;
	}

	/** Paused by the user (so a call or an alarm sound ending does not resume). */
	@Override
	public void setCrossfade(boolean on) {
		s().pausedByUser = on;
	}

	/** The next skip is the user's: download retry counts start afresh. */
	@Override
	public void setAutoPlay(boolean on) {
		s().manualSkip = on;
	}

	/** Playing. */
	@Override
	public boolean isShuffle() {
		return s().isPlaying();
	}

	/** Paused. */
	@Override
	public boolean isRepeat() {
		return s().isPaused();
	}

	/** Nothing loaded. */
	@Override
	public boolean isMuted() {
		return !s().prepared && !s().showingDownloading;
	}

	/** Still loading the current song. */
	@Override
	public boolean isPrepared() {
		return !s().prepared && s().showingDownloading;
	}

	/** Saves the list of downloaded songs. */
	@Override
	public void saveState() {
		new Thread(new StateSaveTask(s())).start();
	}

	@Override
	public long[] getQueueIds() {
		return s().playOrder;
	}

	@Override
	public int getQueueSize() {
		return s().playOrder.length;
	}

	@Override
	public void removeAt(int index) {
		PlayService s = s();
		if (index < 0 || index >= s.playOrder.length) {
			return;
		}
		long[] rest = new long[s.playOrder.length - 1];
		System.arraycopy(s.playOrder, 0, rest, 0, index);
		System.arraycopy(s.playOrder, index + 1, rest, index, rest.length - index);
		s.playOrder = rest;
		if (s.playIndex > index) {
			s.playIndex--;
		}
	}

	@Override
	public void setVolume(int volume) {
		s().mediaPlayer.setVolume(volume / 100f, volume / 100f);
	}

	@Override
	public int getCurrentIndex() {
		return s().playIndex;
	}

	@Override
	public int getRepeatMode() {
		return 0;
	}

	@Override
	public void setEqualizer(int preset) {
	}

	@Override
	public int getSessionId() {
		return s().mediaPlayer.getAudioSessionId();
	}

	/** Moves to this queue slot and plays it. */
	@Override
	public void selectSong(int index) {
		s().playIndex = index;
		s().openCurrent();
		s().play();
	}

	@Override
	public void addSong(MusicSong song) {
		s().songs.add(song);
	}

	/** Puts song at this songs index; index 0 starts the list afresh, a null song just clears it. */
	@Override
	public void addSongAt(MusicSong song, int index) {
		List songs = s().songs;
		if (index == 0) {
			songs.clear();
		}
		if (song == null) {
			return;
		}
		if (index < songs.size()) {
			songs.set(index, song);
		} else {
			songs.add(song);
		}
	}

	@Override
	public List<MusicSong> getPlayList() {
		return new ArrayList<MusicSong>(s().songs);
	}
}
