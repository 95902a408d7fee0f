/*
 * Reacts to two broadcast actions on behalf of a MusicFragment, reading and writing that
 * fragment's fields directly. On the metachanged action it asks the activity's playback service
 * for the index returned by getPlayMode. If the fragment owns the current player session, it
 * restores the previously highlighted row and restyles the new one according to the service's
 * isShuffle and isRepeat flags. On music_download_complete it matches the fileName extra against
 * the "title-artist" keys of the fragment's extraSongs, marks each match with status 2 and
 * refreshes its source icon. Exceptions are caught and printed rather than thrown.
 */
package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.vr.model.MusicSong;

/**
 * 监听音乐服务的广播
 */
class MusicBroadcastReceiver extends BroadcastReceiver
{
  /**
   * The MusicFragment whose rows and song lists this receiver updates; the field holds the
   * fragment itself.
   */
  private final MusicFragment adapter;

  /**
   * Constructor of <code>MusicBroadcastReceiver</code>
   * 
   * @param musicFragment
   */
  MusicBroadcastReceiver(MusicFragment musicFragment)
  {
    this.adapter = musicFragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try {
      // The intent is stored on the fragment before the action is checked, so fragment code can
      // see the last received intent whatever its action.
      adapter.receiverIntent = intent;
      if (adapter.receiverIntent.getAction().equals("com.bramedor.yy.music.metachanged")) 
      {
        // 注意捕获空指针，防止APP异常
        if(adapter.activity.playService != null){
          int returnState = adapter.activity.playService.getPlayMode();
          // The index must fit inside songIds, and the session's albumArtLoader must be this
          // fragment; otherwise another list owns playback and nothing here is repainted.
          if (returnState < adapter.songIds.length && adapter.activity.musicSession.albumArtLoader != null 
              && adapter.activity.musicSession.albumArtLoader.equals(adapter) ) {
            View view = adapter.findItemViewByTag(returnState);
            if(view != null){
              // An index of -1 means no row is highlighted yet, so there is nothing to reset.
              if (adapter.currentPlayingIndex != -1) {
                adapter.resetItemState(adapter.currentPlayingIndex);
              }
              ImageButton musicStatus = (ImageButton) view.findViewById(R.id.music_list_play_state_imagebutton);
              TextView musicName = (TextView) view.findViewById(R.id.musicname);
              // Shuffle shows the play icon, repeat shows the pause icon, and neither hides the
              // icon; the name colour is the same in all three branches.
              if(adapter.activity.playService.isShuffle()) {
                musicStatus.setVisibility(View.VISIBLE);
                musicStatus.setImageResource(R.drawable.vr_music_play_ico);
                musicName.setTextColor(-12544556); 
              } else if (adapter.activity.playService.isRepeat()){
                musicStatus.setVisibility(View.VISIBLE);
                musicStatus.setImageResource(R.drawable.vr_music_pause_ico);
                musicName.setTextColor(-12544556); 
              } else {
                musicStatus.setVisibility(View.GONE);
                musicName.setTextColor(-12544556);
              }
            }
            // The index is recorded even when no row view was found, so the next change resets
            // that index.
            adapter.currentPlayingIndex = returnState;
          }
        }
      } else if(adapter.receiverIntent.getAction().equals("music_download_complete")){
        try{
          String fileName = intent.getStringExtra("fileName");
          if(fileName != null){
            int songPosition = 0;
            for(MusicSong song: adapter.extraSongs){
              if(fileName.equals(song.getTitle() + "-" + song.getArtist())){
                // Status 2 is the same value MusicListRefreshTask gives a song whose key appears
                // among downloaded files.
                song.setStatus(2);
                adapter.extraSongs.set(songPosition, song);
                // The extra songs occupy the tail of songIds, so the row is counted back from the
                // end: with 12 ids, 4 extra songs and a match at songPosition 1, the position is
                // 12 + 1 - 4 = 9.
                int position = adapter.songIds.length + songPosition - adapter.extraSongs.size();
                adapter.updateSourceIcon(position);
              }
              songPosition++;
            }
          } 
        }catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
