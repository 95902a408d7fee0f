/*
 * Starts a download-and-play for one song row when its source icon is clicked. It acts only with
 * external storage mounted, only for song rows (position at or above secondCount + cursorCount)
 * whose status is neither 2 nor 0, and only when the adapter has a playback service.
 */
package com.bramedor.yy.novel.ui;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.MusicSong;

class MusicSourceClickListener implements View.OnClickListener {

	final int position;
	final MusicListAdapter adapter;
	
	MusicSourceClickListener(MusicListAdapter adapter, int position) {
		this.adapter = adapter;
    	this.position = position;
	}
	
	@Override
	public void onClick(View v) {
    	if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (position >= (adapter.secondCount + adapter.cursorCount) 
            		&& (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() != 2)
            		&& (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() != 0)
            		&& adapter.playerService != null) {
                try {
                	LogUploader.recordClick(adapter.context, "MusicPlayerBar", "music_source_imagebutton", position, "onClick");
                	// Shakes the clicked view; when the shake ends, its DownloadAnimationListener
                	// switches the icon to download-pressed.
                	adapter.playAnimation(R.anim.music_download_icon_shake, v, Boolean.valueOf(true));
                    ((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).setStatus(0);
                    adapter.mainFragment.songList = adapter.songs;
                    // playAt takes the index within songs, not the list position: with cursorCount
                    // 3 and secondCount 2, position 7 plays index 2.
                    adapter.playerService.playAt(position - adapter.secondCount - adapter.cursorCount);
                } catch (Exception e) {
            		e.printStackTrace();
                }
            }
    	} else {
    		// Without mounted storage the click only shows a toast.
    		Toast.makeText(adapter.context, "无sdcard,无法下载音乐!", 300).show();
    	}
	}
}
