/*
 * Reacts to broadcast intents for the music bar and updates the song list, the adapter and the
 * buffering text. The action string picks the branch: metachanged, is_downloading, download_error,
 * music_download_complete and music_pause. Everything runs in one try, so any exception, including
 * a null action, is logged and the intent is dropped.
 */
package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bramedor.yy.util.Logger;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.HashMap;

class PlayerReceiver extends BroadcastReceiver {
	
	final MusicPlayer bar;
	
	PlayerReceiver(MusicPlayer bar) {
		this.bar = bar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			this.bar.currentIntent = intent;
            if (this.bar.currentIntent.getAction().equals("com.bramedor.yy.music.metachanged")) {
            	// Unboxed in the condition below once listenOpe matches; a missing preference that
            	// returns null would throw there and be caught.
            	Boolean listenAndPut = this.bar.preferenceStore.getBoolean("listen_and_put");
    			String listenOpe = intent.getStringExtra("change");
    			// Only next, prev and openfile changes are handled, and only with listen_and_put
    			// enabled.
    			if (listenOpe != null && (listenOpe.equals("next") || listenOpe.equals("prev") || listenOpe.equals("openfile")) && listenAndPut) {
    				// getPlayMode()'s value indexes songIds and must be at least songIds.length -
    				// songList.size(): with 12 ids and 10 songs it must be 2 or more. The songIds
    				// entry found there is cast to int to index songList.
    				if (this.bar.playService != null && this.bar.playService.getPlayMode() >= this.bar.songIds.length - this.bar.songList.size()) {
    					MusicSong song = this.bar.songList.get((int) this.bar.songIds[this.bar.playService.getPlayMode()]);
    					String key = song.getTitle() + "-" + song.getArtist();
    					// songIndexMap is keyed by title-artist; a missing key unboxes null and
    					// throws, which the outer catch logs.
    					int pos = this.bar.songIndexMap.get(key);
    					// A status other than 2 or 0 is reset to 0, and the adapter gets the list
    					// again.
    					if (song.getStatus() != 2 && song.getStatus() != 0) {
    						song.setStatus(0);
        					this.bar.songList.set(pos, song);
    						this.bar.listAdapter.setSongs(this.bar.songList);
    					}
    				}
    			}
                // Runs on every metachanged, whatever the preference or change type.
                this.bar.refreshUi();
                this.bar.scheduleProgress(1);
            } else if (this.bar.currentIntent.getAction().equals("is_downloading")) {
            	try {
					// The buffering text shows only while the service is playing; otherwise it is
					// hidden.
					if (this.bar.playService != null && this.bar.playService.isPlaying()) {
						this.bar.bufferText.setText("正在缓存，请稍侯......");
						this.bar.bufferText.setVisibility(View.VISIBLE);
					} else {
						this.bar.bufferText.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            } else if (this.bar.currentIntent.getAction().equals("download_error")) {
            	// The counter goes up on every download_error, even with no fileName; the failure
            	// text appears only once it exceeds 1 and the service is not prepared.
            	MusicPlayer.instanceCount++;
            	String filename = intent.getStringExtra("fileName");
            	if (filename != null) {
            		if (MusicPlayer.instanceCount > 1 && !this.bar.playService.isPrepared()) {
            			this.bar.progressSeekBar.setSecondaryProgress(0);
            			this.bar.bufferText.setText("音乐加载失败");
                		this.bar.bufferText.setVisibility(View.VISIBLE);
                	}
            	}
            } else if (this.bar.currentIntent.getAction().equals("music_download_complete")) {
            	// 下载完成的处理
            	String filename = intent.getStringExtra("fileName");
            	// The map is created on first use; the first path stored for a name is kept and
            	// later ones are ignored, and a null fileName is also stored as a key.
            	if (this.bar.songKeyMap == null)
            		this.bar.songKeyMap = new HashMap<String, String>();
            	if (!this.bar.songKeyMap.containsKey(filename)) {
            		String path = intent.getStringExtra("filePath");
            		this.bar.songKeyMap.put(filename, path);
            	}
            	if (filename != null) {
            		// n tracks the list index so every song whose title-artist matches fileName is
            		// set to status 2, duplicates included.
            		int n = 0;
            		// update play list
            		for (MusicSong song : this.bar.songList) {
            			String fn = song.getTitle() + "-" + song.getArtist();
            			if (filename.equals(fn)) {
            				song.setStatus(2);
            				this.bar.songList.set(n, song);
            			}
            			n++;
            		}
            	}
            	// The adapter is refreshed even when fileName is null.
            	this.bar.listAdapter.setSongs(this.bar.songList);
        		this.bar.listAdapter.notifyDataSetChanged();
            } else if (this.bar.currentIntent.getAction().equals("music_pause")) {
            	// 暂停处理
            	String filename = intent.getStringExtra("fileName");
            	Logger.info("Music Pause", filename);
            	if (filename != null) {
            		// Only a song at status 0 moves to -1; other statuses are left unchanged.
            		int n = this.bar.songIndexMap.get(filename);
            		MusicSong song = this.bar.songList.get(n);
            		if (song.getStatus() == 0) {
            			song.setStatus(-1);
            			this.bar.songList.set(n, song);
            			this.bar.listAdapter.setSongs(this.bar.songList);
                	}
            	}
            	this.bar.listAdapter.setSongs(this.bar.songList);
        		this.bar.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
