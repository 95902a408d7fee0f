package com.bramedor.yy.ui.main.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.bramedor.yy.vr.model.MusicSong;

import java.util.List;

public interface MusicPlaybackService extends IInterface {
	void seekTo(long pos) throws RemoteException;
	void playAt(int index) throws RemoteException;
	void play() throws RemoteException;
	void pause() throws RemoteException;
	void stop() throws RemoteException;
	void next() throws RemoteException;
	void previous() throws RemoteException;
	long getDuration() throws RemoteException;
	int getPlayMode() throws RemoteException;
	void setRepeatMode(int mode) throws RemoteException;
	long getPosition() throws RemoteException;
	void setSleepTimer(long ms) throws RemoteException;
	String getSongTitle() throws RemoteException;
	String getArtist() throws RemoteException;
	String getAlbum() throws RemoteException;
	long getSongId() throws RemoteException;
	long getBufferedPosition() throws RemoteException;
	String getPath() throws RemoteException;
	void clearQueue() throws RemoteException;
	void enqueueIds(long[] ids) throws RemoteException;
	void enqueueIdsAt(long[] ids, int index) throws RemoteException;
	boolean isPlaying() throws RemoteException;
	boolean checkPlaylist(String key) throws RemoteException;
	void setShuffle(boolean on) throws RemoteException;
	void setRepeat(boolean on) throws RemoteException;
	void setMute(boolean on) throws RemoteException;
	void setCrossfade(boolean on) throws RemoteException;
	void setAutoPlay(boolean on) throws RemoteException;
	boolean isShuffle() throws RemoteException;
	boolean isRepeat() throws RemoteException;
	boolean isMuted() throws RemoteException;
	boolean isPrepared() throws RemoteException;
	void saveState() throws RemoteException;
	long[] getQueueIds() throws RemoteException;
	int getQueueSize() throws RemoteException;
	void removeAt(int index) throws RemoteException;
	void setVolume(int volume) throws RemoteException;
	int getCurrentIndex() throws RemoteException;
	int getRepeatMode() throws RemoteException;
	void setEqualizer(int preset) throws RemoteException;
	int getSessionId() throws RemoteException;
	void selectSong(int index) throws RemoteException;
	void addSong(MusicSong song) throws RemoteException;
	void addSongAt(MusicSong song, int index) throws RemoteException;
	List<MusicSong> getPlayList() throws RemoteException;
}
