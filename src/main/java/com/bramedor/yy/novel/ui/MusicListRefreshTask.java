/*
 * Runs on the handler's thread after MusicListLoaderThread and rebuilds the next page of the
 * fragment's playlist. It counts the cursor rows after endPosition plus the songs held in
 * MusicState, and shows a toast if none are left. When the service is in shuffle mode and the
 * session belongs to this fragment, it builds a page of ids from cursor rows and extra songs while
 * keeping the playing song in the page. It then queues those ids in the service, replaces the
 * session's list adapter and redraws the fragment. Otherwise it reloads the ids, redraws the
 * fragment and stops playback if the session still belongs to it.
 */
package com.bramedor.yy.novel.ui;

import android.content.ContentResolver;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.ui.main.ContextHolder;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 刷新播放列表
 */
class MusicListRefreshTask implements Runnable
{
  /**
   * The loader whose fragment this task works on; all state is reached through loader.adapter.
   */
  private final MusicListLoaderThread loader;

  /**
   * Constructor of <code>MusicListRefreshTask</code>
   * 
   */
  MusicListRefreshTask(MusicListLoaderThread musicListLoaderThread)
  {
    this.loader = musicListLoaderThread;
  }

  @Override
  public void run()
  {
    try {
      int songCount = 0;
      if(this.loader.adapter.songCursor != null)
        songCount += this.loader.adapter.songCursor.getCount() - this.loader.adapter.endPosition;
      if(MusicState.getInstance().getSongs()!= null && MusicState.getInstance().getSongs().size()>0){
        songCount += MusicState.getInstance().getSongs().size();
      }
    
      if (songCount >= 1) {
        try {
          // 注意捕获空指针，防止APP异常
          // 更新播放列表
          MusicPlaybackService playbackService = this.loader.adapter.activity.playService;
          ContextHolder contextHolder = this.loader.adapter.activity.playServiceBinder;
          MusicPlayer playerBar = this.loader.adapter.activity.musicSession;
          // Both sides are compared as toString values, so this branch runs only when this
          // fragment owns a session whose service is in shuffle mode.
          if (playbackService != null && playbackService.isShuffle() == true
              && playerBar != null && playerBar.albumArtLoader != null 
              && playerBar.albumArtLoader.toString().equals(this.loader.adapter.toString())){
            int playingIndex = playbackService.getPlayMode();
            // The last page held endPosition - startPosition cursor rows, plus one slot when
            // lastCursor pinned the playing song at index 0. An index below that sum points at a
            // cursor song rather than an extra song. Example: with start 0, end 9 and lastCursor
            // set, indexes 0 to 9 are local.
            boolean playingLocal = playingIndex < (this.loader.adapter.endPosition - this.loader.adapter.startPosition + (this.loader.adapter.lastCursor != null ? 1 : 0));
  
            if (this.loader.adapter.endPosition != -1) {
              // The new page starts where the last one ended; -1 means no page was loaded, so
              // startPosition is kept.
              this.loader.adapter.startPosition = this.loader.adapter.endPosition;
            }
  
            int start = this.loader.adapter.startPosition;
            // lastCursor is cleared here and set again only when the playing song is pinned at
            // index 0.
            this.loader.adapter.lastCursor = null;
            int cursor_size = 0;
            if(this.loader.adapter.songCursor != null)
              cursor_size = this.loader.adapter.songCursor.getCount();
            int limit_size = 0;
            int end = 1;
            int offset = 0;
            long songIds[] = new long[this.loader.adapter.pageSize];
            // A local playing song keeps slot 0, which leaves pageSize - 1 slots for cursor rows;
            // offset 1 shifts the copied ids past it, and pendingHighlight is set.
            if (playingLocal)
            {
              limit_size = this.loader.adapter.pageSize - 1;
              // Example: with pageSize 10, start 20 and 40 rows, 40 > 29, so 9 rows are taken and
              // endPosition becomes 29. With 25 rows the last 5 are taken and endPosition becomes
              // 25. When start equals the row count, no rows are taken.
              if (cursor_size > (limit_size + start + 1 - 1)) {
                end = this.loader.adapter.pageSize - 1;
                this.loader.adapter.endPosition = this.loader.adapter.pageSize + start - 1;
              } else if (start == cursor_size) {
                end = 0;
              } else {
                end = this.loader.adapter.songCursor.getCount() - start;
                this.loader.adapter.endPosition = cursor_size;
              }
              // 0号位置为正在播放的歌曲
              songIds[0] = this.loader.adapter.songIds[playingIndex];
              ContentResolver resolver = this.loader.adapter.context2.getContentResolver();
              // This one-row cursor for the playing song's _id is passed to MusicListAdapter as
              // lastCursor.
              this.loader.adapter.lastCursor = resolver.query(this.loader.adapter.mediaUri,
                  this.loader.adapter.queryColumns, "_id=" + songIds[0], null, null);
              this.loader.adapter.pendingHighlight = true;
              playingIndex = 0;
              offset = 1;
            }
            else
            {
              limit_size = this.loader.adapter.pageSize;
              // Without a pinned song the whole page comes from the cursor: start 20 with 40 rows
              // takes 10 rows, and endPosition becomes 30.
              if (cursor_size > (limit_size + start)) {
                end = this.loader.adapter.pageSize;
                this.loader.adapter.endPosition = this.loader.adapter.pageSize + start;
              } else if (start == cursor_size) {
                end = 0;
              } else {
                end = this.loader.adapter.songCursor.getCount() - start;
                this.loader.adapter.endPosition = cursor_size;
              }
            }
            // Cursor ids fill songIds from offset onward, after the pinned song if there is one.
            for (int i = start; i < (start + end); i++) {
              this.loader.adapter.songCursor.moveToPosition(i);
              int idCol = this.loader.adapter.songCursor.getColumnIndex("_id");
              songIds[offset + i - start] = this.loader.adapter.songCursor.getLong(idCol);
            }
  
            limit_size = this.loader.adapter.pageSize;
            int addCount = 0;
            int lastIndex = 0;
            Boolean insertedCurrent = false;
  
            // Extra songs are added only when cursor rows leave free slots; otherwise the service
            // receives a null song at 0 and extraSongs is emptied.
            if ((offset + end) < limit_size) {
              // In this case the playing song is an extra song, looked up in extraSongs by its
              // songIds value. It is inserted at 0 in the service and in MusicState and placed
              // right after the cursor rows. Extra songs get their insertion index as their id: 0
              // for the playing one and counting up from 1 for the rest.
              if (offset == 0) {
                this.loader.adapter.pendingHighlight = true;
                // 添加当前播放的歌曲
                playbackService.addSongAt(this.loader.adapter.extraSongs.get((new Long(this.loader.adapter.songIds[playingIndex])).intValue()),
                    0);
                MusicState.getInstance().getSongs().add(0, this.loader.adapter.extraSongs.get((new Long(this.loader.adapter.songIds[playingIndex])).intValue()));
                insertedCurrent = true;
                songIds[end] = 0;
                addCount = 1;
                offset = end + 1;
                playingIndex = end;
              } else if (offset == 1) {
                offset = end + offset;
              }
  
              this.loader.adapter.extraSongs = MusicState.getInstance().getSongs();
              // Extra songs fill slots from offset up to pageSize; an already inserted playing
              // song is skipped. Example: with pageSize 10, end 6, offset 0 and 5 extra songs, the
              // playing song sits at 6, slots 7 to 9 take extras 1 to 3, and extra 4 moves back
              // below.
              if (this.loader.adapter.extraSongs != null
                  && (offset + this.loader.adapter.extraSongs.size()) > this.loader.adapter.pageSize) {
                limit_size = this.loader.adapter.pageSize;
              } else if (insertedCurrent) {
                limit_size = offset + this.loader.adapter.extraSongs.size() - 1;
              } else {
                limit_size = offset + this.loader.adapter.extraSongs.size();
              }
              for (int i = offset; i < limit_size; i++) {
                lastIndex = i - offset;
                if(insertedCurrent)
                  lastIndex ++;
                playbackService.addSongAt(this.loader.adapter.extraSongs.get(lastIndex),
                    addCount);
                songIds[i] = addCount;
                addCount ++;
              }
              int moved = 0;
              // Extras past the last one used move back, in order, to the front of remainingSongs
              // for the next page.
              while (this.loader.adapter.extraSongs.size() > lastIndex + 1) {
                this.loader.adapter.remainingSongs.add(moved++, this.loader.adapter.extraSongs.remove(lastIndex + 1));
              }
   
            } else {
              limit_size = this.loader.adapter.pageSize;
              playbackService.addSongAt(null, 0);
              this.loader.adapter.extraSongs = new ArrayList<MusicSong>();
            }
  
            // songIds is trimmed to limit_size, which is the number of filled slots in the
            // extra-song branch and pageSize in the other branch.
            this.loader.adapter.songIds = new long[limit_size];
            for (int i = 0; i < limit_size; i++) {
              this.loader.adapter.songIds[i] = songIds[i];
            }
            // One state is appended to the session's stateList for each slot: 2 for the playing
            // slot and 0 for every other slot.
            for (int k = 0; k < limit_size; k++) {
              if (k == playingIndex) {
                // 播放状态
                playerBar.stateList.add(2);
              } else {
                // 等待状态
                playerBar.stateList.add(0);
              }
            }
            // Extra songs whose "title-artist" key is in songKeyMap get status 2, using the same
            // key format and status as the broadcast receiver.
            if (playerBar.songKeyMap.size() > 0) {
              int index = 0;
              Iterator<MusicSong> it = this.loader.adapter.extraSongs.iterator();
              while (it.hasNext()) {
                MusicSong song = it.next();
                String songKey = song.getTitle() + "-" + song.getArtist();
                if (playerBar.songKeyMap.containsKey(songKey)) {
                  // 如果下载的文件与歌曲列表中的某首歌相同，则更新该首歌为已缓存
                  song.setStatus(2);
                  this.loader.adapter.extraSongs.set(index, song);
                }
                index++;
              }
            }
            if (this.loader.adapter.extraSongs != null) {
              // songIndexMap is rebuilt to map each "title-artist" key to its index in extraSongs.
              playerBar.songIndexMap = new HashMap<String, Integer>();
              for (int i = 0; i < this.loader.adapter.extraSongs.size(); i++) {
                MusicSong song = this.loader.adapter.extraSongs.get(i);
                String songKey = song.getTitle() + "-" + song.getArtist();
                playerBar.songIndexMap.put(songKey, i);
              }
            }
            
            if (playerBar.listAdapter != null) {
              // The old adapter's cursor is closed before the new adapter takes over the list
              // view.
              playerBar.listAdapter.closeCursor();
            }
            
            
            playerBar.listAdapter = new MusicListAdapter(this.loader.adapter.activity,
                this.loader.adapter.extraSongs, playerBar.stateList, this.loader.adapter.songCursor,
                end, start, this.loader.adapter.lastCursor, playbackService, playerBar);
            playerBar.musicListView.setAdapter(playerBar.listAdapter);
            // The service queue is replaced with the new ids, and playingIndex selects the playing
            // slot.
            playbackService.enqueueIdsAt(this.loader.adapter.songIds, playingIndex);
            playerBar.songIds = this.loader.adapter.songIds;
            playerBar.refreshUi();
            // The "another set" control is disabled only when the cursor is exhausted and no
            // remaining songs are left; otherwise it is enabled.
            if (this.loader.adapter.songCursor != null && this.loader.adapter.startPosition == this.loader.adapter.songCursor.getCount()
                && this.loader.adapter.remainingSongs != null && this.loader.adapter.remainingSongs.size() == 0) {
              playerBar.anotherSetImage.setImageResource(R.drawable.music_change_another_set_disable);
              playerBar.anotherSetText.setTextColor(playerBar.getColorById(R.color.music_change_another_set_disable));
              playerBar.anotherSetRefresh = false;
            } else {
              playerBar.anotherSetImage.setImageResource(R.drawable.music_change_another_set_refresh);
              playerBar.anotherSetText.setTextColor(playerBar.getColorById(R.color.music_change_another_set_refresh));
              playerBar.anotherSetRefresh = true;
            }
            playerBar.listContainer.setVisibility(View.VISIBLE);
            playerBar.loadingProgress.setVisibility(View.GONE);
            playerBar.measureListHeight(playerBar.musicListView, true);
            this.loader.adapter.musicListLayout.removeAllViews();
            this.loader.adapter.populateList();
        } else {
          // Outside this fragment's shuffle-mode session, the fragment is rebuilt from MusicState
          // with freshly loaded ids.
          this.loader.adapter.extraSongs = MusicState.getInstance().getSongs();
          this.loader.adapter.lastCursor = null;
          this.loader.adapter.musicListLayout.removeAllViews();
          this.loader.adapter.loadSongIds();
          this.loader.adapter.populateList();
          // 将播放页面的播放停止
          if(playerBar!=null && playerBar.albumArtLoader!=null && 
              playerBar.albumArtLoader.toString().equals(this.loader.adapter.toString()))
            this.loader.adapter.stopPlayback(true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // When no songs remain, lastCursor is dropped and a toast tells the user the songs have run
      // out and a new search is needed.
      this.loader.adapter.lastCursor = null;
      Toast.makeText(this.loader.adapter.context2, "音乐已切换完，请重新查询！", 100).show();
    }
  } catch (Exception e) {
    e.printStackTrace();
  }

  }
}
