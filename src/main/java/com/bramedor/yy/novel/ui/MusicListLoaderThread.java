/*
 * Background thread that splits the fragment's remainingSongs into the next page and an overflow,
 * then hands off to MusicListRefreshTask on the given handler. Cursor rows left after endPosition
 * count towards the page first. While that count is below pageSize, each remaining song goes into
 * the page; once it reaches pageSize, the rest go into the overflow, which becomes the new
 * remainingSongs. Both lists are published through MusicState.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;

import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载列表的线程
 */
class MusicListLoaderThread extends Thread
{
  final MusicFragment adapter;
  Handler handler;
  
  public MusicListLoaderThread(MusicFragment musicFragment, Handler uiHandler) {
    this.adapter = musicFragment;
    this.handler = uiHandler;
  }

  @Override
  public void run() {
    int size = 0;
    int cursor_size = 0;
    if(adapter.songCursor != null)
      cursor_size = adapter.songCursor.getCount() - adapter.endPosition;
    size += cursor_size;
    ArrayList<MusicSong> songs = new ArrayList<MusicSong>();
    ArrayList<MusicSong> songs_search = new ArrayList<MusicSong>();
    // When the cursor alone fills a page, remainingSongs and MusicState are left unchanged.
    if (size >= adapter.pageSize) {
      if (songs != null && songs.size() > 0) {
        adapter.extraSongs = songs;
      }
    } else {
      List<MusicSong> searchSongs = adapter.remainingSongs;
      if(searchSongs != null){
        for (int i = 0; i < searchSongs.size(); i ++) {
          // Example: with pageSize 10, 7 cursor rows left and 5 remaining songs, the first 3 go to
          // songs and the last 2 stay in songs_search.
          if (cursor_size >= adapter.pageSize) {
            songs_search.add(searchSongs.get(i));
          } else {
            songs.add(searchSongs.get(i));
          }
          cursor_size ++;
        }
      }
      adapter.remainingSongs = songs_search;
      MusicState.getInstance().setSongs(songs);
      MusicState.getInstance().setSearchResults(songs_search);
    }
    // The refresh is posted in both branches, including when cursor rows fill the page.
    handler.post(new MusicListRefreshTask(this));
  }
}
