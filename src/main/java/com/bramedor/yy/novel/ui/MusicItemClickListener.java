/*
 * Handles a tap on one row of the fragment's music list, using the row position and name view
 * given at construction. If the fragment's playlist key does not match the current music session,
 * or there is no session, playback is stopped and restarted at this row. With a matching session
 * and a running service, a tap on the current row pauses in shuffle mode, plays in repeat mode,
 * and otherwise reselects the row. A tap on another row reselects it by updating the session's
 * positions, calling setRepeatMode and previous on the service, and posting message 3 to the
 * session's uiHandler. The row name is recoloured after every tap.
 */
package com.bramedor.yy.novel.ui;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bramedor.yy.util.Logger;

/**
 * 音乐条目点击事件
 */
class MusicItemClickListener implements View.OnClickListener
{
  private final MusicFragment adapter;
  private final int position;
  private final TextView musicname;

  MusicItemClickListener(MusicFragment musicFragment, int position,
      TextView musicname)
  {
    this.adapter = musicFragment;
    this.position = position;
    this.musicname = musicname;
  }
  
  @Override
  public void onClick(View notused) {
    // The key is compared with the session's toString value, so a fragment whose list is not the
    // one in the session always starts playback afresh.
    if (adapter.currentPlaylistKey==null
        || adapter.activity.musicSession==null 
        || !adapter.currentPlaylistKey.equals(adapter.activity.musicSession.toString())) {
      adapter.stopPlayback(false);
      adapter.startPlayback(position);
    } else if (adapter.activity.playService != null) {
      if (adapter.activity.musicSession.albumArtLoader != null) {
        try {
          if (position == adapter.activity.musicSession.currentPosition) {
            if(adapter.activity.playService.isShuffle())
              adapter.activity.playService.pause();
            else if(adapter.activity.playService.isRepeat())
              adapter.activity.playService.play();
            else {
              // lastPosition is saved and reloading is set before the service is given the new
              // position, so the session sees both the old and new rows while it reloads.
              adapter.activity.musicSession.lastPosition = adapter.activity.musicSession.currentPosition;
              adapter.activity.musicSession.reloading = true;
              adapter.activity.playService.setRepeatMode(position);
              adapter.activity.musicSession.currentPosition = position;
              Logger.info("musicItemLinearlayout onClick", String.valueOf(adapter.activity.musicSession.currentPosition));
              adapter.activity.playService.previous();
              // Message 3 is obtained from uiHandler so that its target is that handler, and
              // Message.obtain copies it before it is sent.
              Message msg = Message.obtain(adapter.activity.musicSession.uiHandler.obtainMessage(3));
              adapter.activity.musicSession.uiHandler.sendMessage(msg);
            }
          } else {
            Logger.info("MusicItem position", String.valueOf(position));
            adapter.activity.musicSession.lastPosition = adapter.activity.musicSession.currentPosition;
            adapter.activity.musicSession.reloading = true;
            adapter.activity.playService.setRepeatMode(position);
            adapter.activity.musicSession.currentPosition = position;
            Logger.info("musicItemLinearlayout onClick", String.valueOf(adapter.activity.musicSession.currentPosition));
            adapter.activity.playService.previous();
            Message msg = Message.obtain(adapter.activity.musicSession.uiHandler.obtainMessage(3));
            adapter.activity.musicSession.uiHandler.sendMessage(msg);
          }
          } catch (Exception e) {
            // A failure during reselection is logged with the row position, and the name is still
            // recoloured below.
            Log.e("MusicItemClickListener", "re-selecting row " + position + " failed", e);
          }
        } else {
          // Without an albumArtLoader, or further down without a service, the tap falls back to a
          // full stop and restart at this row.
          adapter.stopPlayback(false);
          adapter.startPlayback(position);
        }
      } else {
        adapter.stopPlayback(false);
        adapter.startPlayback(position);
      }
    musicname.setTextColor(-12544556); 
  }
}
