/*
 * Play-all button of the music list. If the running session is the one this fragment started, and
 * a bound service and an album-art loader exist, it reuses the session: the position is reset to
 * 0, repeat mode is set to 0, previous() is called and message 3 is sent to the session's UI
 * handler. In every other case it tears playback down with stopPlayback(false) and restarts at
 * position 0.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bramedor.yy.util.Logger;

class MusicPlayAllClickListener implements View.OnClickListener {

	final MusicFragment fragment;

	MusicPlayAllClickListener(MusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The key is the session's toString captured in startPlayback, so a session created
		// elsewhere never matches and forces a restart.
		if (fragment.currentPlaylistKey != null && fragment.activity.musicSession != null
				&& fragment.currentPlaylistKey.equals(fragment.activity.musicSession
				.toString())) {

			// 为了核对当前播放列表和是否需要新的播放列表，需要一个key

			// 判断播放服务是否绑定
			if (fragment.activity.playService != null) {
				if (fragment.activity.musicSession.albumArtLoader != null) {
					try {
						Logger.info("MusicItem position", String.valueOf(0));

						// 在seek后，进行相应是否可见性的设置
						fragment.activity.musicSession.lastPosition = fragment.activity.musicSession.currentPosition;
						fragment.activity.musicSession.reloading = true;


						// seek到指定位置进行播放
						fragment.activity.playService.setRepeatMode(0);

						// Index 0 is the first row, the same start the restart branches use.
						fragment.activity.musicSession.currentPosition = 0;

						Logger.info("musicItemLinearlayout onClick",
								String.valueOf(fragment.activity.musicSession.currentPosition));

						fragment.activity.playService.previous();

						// 切换播放/暂停的图标
						final Handler uiHandler = fragment.activity.musicSession.uiHandler;


						// 更新footer view进度
						Message m = Message.obtain(uiHandler
								.obtainMessage(3));

						fragment.activity.musicSession.uiHandler.sendMessage(m);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				else {
					Logger.info("MusicItem", "closePlayService");

					// 直接重启本地的服务
					fragment.stopPlayback(false);

					// 从头开始播放列表
					fragment.startPlayback(0);
				}

			} else {
				Logger.info("MusicItem", "closePlayService");

				fragment.stopPlayback(false);

				// 从头开始播放列表
				fragment.startPlayback(0);
			}
		} else {
			Logger.info("MusicItem", "closePlayService");

			// 直接重启本地的服务
			fragment.stopPlayback(false);

			// 从头开始播放列表
			fragment.startPlayback(0);
		}
	}
}
