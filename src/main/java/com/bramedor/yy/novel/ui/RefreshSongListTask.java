/*
 * Rebuilds the player's song page on the handler's thread after RefreshSongListThread has split
 * MusicState's songs and search results. It reads the shared MusicState cursor (getMainPanel), the
 * count of cursor rows already paged out (getMode) and the prepared song list, and writes results
 * back into the owner's MusicPlayer fields. Without shuffle it stores the new data and restarts
 * the player. With shuffle it assembles up to pageSize slots, cursor rows first and then the song
 * list, then installs a new adapter, enqueues the ids and updates the "another set" control.
 * Because it touches views, the handler must belong to the thread that owns them.
 */
package com.bramedor.yy.novel.ui;

import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.ui.main.ArtworkCache;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class RefreshSongListTask implements Runnable{
        /**
         * Gives access to the MusicPlayer (owner.panel) whose fields this task reads and
         * overwrites.
         */
        final RefreshSongListThread owner;

        RefreshSongListTask(RefreshSongListThread owner){
            this.owner = owner;
        }
        public void run()
        {
            try
            {
                Cursor mCursor=null;
                // Counts what is still available: cursor rows past the consumed offset plus the
                // songs prepared by the thread; e.g. 50 rows, offset 40 and 3 songs give 13.
                int size = 0;
              //MainPanel
                if(MusicState.getInstance().getMainPanel()!=null)
                    size = MusicState.getInstance().getMainPanel().getCount() - MusicState.getInstance().getMode();
              //Songs
                if(MusicState.getInstance().getSongs()!=null&&MusicState.getInstance().getSongs().size()>0)
                    size = size + MusicState.getInstance().getSongs().size(); 
                
                // Nothing left to show: the button is shown again, the spinner hidden and the user
                // told, with every list left untouched.
                if(size<1)
                {
                  //LoadingView
                    owner.panel.anotherSetImage.setVisibility(View.VISIBLE);
                    owner.panel.loadingProgress.setVisibility(View.GONE);
                  //Dialog
                    Toast.makeText(owner.panel.context, "更新数据为空!", 500).show();
                    
                    
                } 
                else 
                {
                    
                    try 
                    {
                        // Without shuffle the page is not assembled here; the new cursor and songs
                        // are stored on the panel and startPlayer is called with mode 1 in the
                        // host intent.
                        if(owner.panel.playService!=null&&!owner.panel.playService.isShuffle())
                        {
                            owner.panel.mediaCursor = MusicState.getInstance().getMainPanel();
                            // 替换播放列表
                            owner.panel.songList = MusicState.getInstance().getSongs();
    
                            // The connection is unbound and cleared before the service reference
                            // is dropped below, so startPlayer does not start with the old
                            // binding.
                            if (owner.panel.playServiceConnection != null) {
                                ArtworkCache.unbind(owner.panel.playServiceConnection);
                                owner.panel.playServiceConnection = null;
                            }
                            
                            try {
                                // previous and saveState run while the old service is still
                                // referenced; a RemoteException is only logged so the restart
                                // still goes ahead.
                                owner.panel.playService.previous();
                                owner.panel.playService.saveState();
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                            owner.panel.playService = null;
                            try {
                                
                                owner.panel.modeIntent = owner.panel.hostActivity.getIntent();
                                owner.panel.modeIntent.putExtra("mode", 1);
                                owner.panel.anotherSetRefresh = true;
                                owner.panel.startPlayer();
                                
                                owner.panel.hostActivity.refreshLayout();
                                owner.panel.hostActivity.updateViews();
                                
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } 
                        else if(owner.panel.playService!=null&&owner.panel.playService.isShuffle())
                        {
                            owner.panel.mediaCursor = MusicState.getInstance().getMainPanel();
                            // offset is the number of cursor rows already paged out; total is the
                            // cursor's row count, or 0 when the cursor is null.
                            int offset = MusicState.getInstance().getMode();
                            int total = 0;

                            if(owner.panel.mediaCursor!=null)
                                total = owner.panel.mediaCursor.getCount();
                          //截取数据
                            int dataSize = 0;
                            
                            // Holds the new page: slots filled from the cursor get media _ID
                            // values, while slots filled from the song list get the positions
                            // passed to addSongAt.
                            long[] songIds = new long[owner.panel.pageSize];
                            
                            int firstCount = 0;
                          // 当前位置不在songList部分时，保留当前歌曲作为第一项
                            if(owner.panel.currentPosition < owner.panel.songIds.length - owner.panel.songList.size())
                            {
                                // E.g. pageSize 10, offset 20, total 50: 50 > 29, so 9 rows
                                // (20..28) are taken and the offset becomes 29; with total 25 the
                                // last 5 are taken and the offset becomes 25; with offset equal to
                                // total none are taken.
                                if(total > owner.panel.pageSize + offset - 1){
                                    dataSize = owner.panel.pageSize - 1;
                                    MusicState.getInstance().setMode(owner.panel.pageSize + offset - 1);
                                } else if (offset != total) {
                                    dataSize = owner.panel.mediaCursor.getCount() - offset;
                                    MusicState.getInstance().setMode(total);
                                } else{
                                    dataSize = 0;
                                }
                                
                                songIds[0] = owner.panel.songIds[owner.panel.currentPosition];
                                // Queries only the kept song's row by id; this single-row cursor
                                // is later handed to the adapter.
                                mCursor = owner.panel.context.getContentResolver().query(owner.panel.mediaUri,
                                        owner.panel.mediaColumns, MediaStore.Audio.Media._ID+"="+songIds[0], null, null);
                                owner.panel.currentPosition = 0;
                                firstCount = 1;
                            }
                            else 
                            {
                                // Same paging without a kept song, so a full page of pageSize rows
                                // can come from the cursor.
                                if(total > owner.panel.pageSize + offset){
                                    dataSize = owner.panel.pageSize;
                                    MusicState.getInstance().setMode(owner.panel.pageSize + offset);
                                } else if (offset != total) {
                                    dataSize = owner.panel.mediaCursor.getCount() - offset;
                                    MusicState.getInstance().setMode(total);
                                } else{
                                    dataSize = 0;
                                }
                            }

                          //SongIds Loads
                            for(int i=offset;i<offset+dataSize;i++){
                                owner.panel.mediaCursor.moveToPosition(i);
                                songIds[i-offset+firstCount] = owner.panel.mediaCursor.getLong(owner.panel.mediaCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                            }
                            
                            // The cursor did not fill the page, so the remaining slots come from
                            // the song list prepared by the thread.
                            if(dataSize+firstCount<owner.panel.pageSize)
                            {
                                int count = 0;
                                boolean isNeedExtra = false;
                                // The current song came from the song list, and its old songIds
                                // value is used as its index there; it is inserted at position 0
                                // in both the service and MusicState's songs, placed right after
                                // the cursor rows, and becomes the current position.
                                if(firstCount == 0){
                                    owner.panel.playService.addSongAt(owner.panel.songList.get((int)owner.panel.songIds[owner.panel.currentPosition]), 0);
                                    MusicState.getInstance().getSongs().add(0, owner.panel.songList.get((int)owner.panel.songIds[owner.panel.currentPosition]));
                                    isNeedExtra = true;
                                    songIds[dataSize] = 0;
                                    owner.panel.currentPosition = dataSize;
                                    firstCount = dataSize + 1;
                                    count = 1;
                                } else if(firstCount == 1)
                                {
                                    firstCount = dataSize + 1;
                                }
                                
                                owner.panel.songList = MusicState.getInstance().getSongs();
                                int tmp = 0;
                                // Caps size at pageSize; otherwise it is cursor slots plus song
                                // list length, and with the reinserted current song that song is
                                // already in songList, hence dataSize instead of firstCount.
                                if( owner.panel.songList!=null&&owner.panel.songList.size()+firstCount>owner.panel.pageSize ){
                                    size = owner.panel.pageSize;
                                }
                                else if(isNeedExtra)
                                {
                                    size = owner.panel.songList.size() + dataSize;
                                }
                                else
                                {
                                    size = owner.panel.songList.size() + firstCount;
                                }
                                
                                // E.g. pageSize 10, firstCount 7 and 5 songs: size is 10, so songs
                                // 0..2 are added at service positions 0..2 and songIds[7..9]
                                // become 0, 1, 2; with isNeedExtra tmp shifts by 1 to skip the
                                // reinserted song and count starts at 1.
                                for(int i=firstCount;i<size;i++)
                                {
                                    tmp = i - firstCount;
                                    
                                    if(isNeedExtra)
                                    {
                                        tmp = tmp + 1;//corresponding the songlist
                                    }
                                    
                                    owner.panel.playService.addSongAt(owner.panel.songList.get(tmp), count);
                                    songIds[i] = count;
                                    count++;
                                }
                                
                                // Songs after the last one used go back to the front of
                                // MusicState's search results, walking from the end so their order
                                // is kept, and are removed from songList; in the example above
                                // songs 4 and 3 go back.
                                for(int i=owner.panel.songList.size()-1;i>tmp;i--){
                                    MusicState.getInstance().getSearchResults().add(0, owner.panel.songList.get(i));
                                    owner.panel.songList.remove(i);
                                }
                                
                            }else {
                                // The cursor filled the whole page, so this page has no song list
                                // part.
                                size = owner.panel.pageSize;
                                owner.panel.playService.addSongAt((MusicSong) null, 0);
                                owner.panel.songList = new ArrayList<MusicSong>();
                            }
                            
                            // Appends one state per slot: 2 for the current position, 0 for the
                            // rest.
                            for (int i = 0; i < size; i++) {
                                if (i == owner.panel.currentPosition){
                                    owner.panel.stateList.add(2);
                                } else {
                                    owner.panel.stateList.add(0);
                                }
                            }
                            // Songs whose title-artist key is in songKeyMap get status 2, and set
                            // writes the same object back at its index.
                            if(owner.panel.songKeyMap.size()>0)
                            {
                                Iterator<MusicSong> mIterator = owner.panel.songList.iterator();
                                String key = null;
                                int index = 0;
                                MusicSong tmpSong;
                                while(mIterator.hasNext())
                                {
                                    tmpSong = mIterator.next();
                                    key = tmpSong.getTitle()+"-"+tmpSong.getArtist();
                                    if(owner.panel.songKeyMap.containsKey(key))
                                    {
                                        tmpSong.setStatus(2);
                                        owner.panel.songList.set(index, tmpSong);
                                    }
                                    index ++;
                                }
                            }
                            
                            //更新songIndexMap
                            if (owner.panel.songList != null){
                                // Rebuilds the title-artist to index lookup from the final
                                // songList; on duplicate keys the later index wins.
                                owner.panel.songIndexMap = new HashMap<String, Integer>();
                                for(int w=0;w<owner.panel.songList.size();w++) 
                                {
                                    MusicSong tmpSong = owner.panel.songList.get(w);
                                    String key = tmpSong.getTitle()+"-"+tmpSong.getArtist();
                                    owner.panel.songIndexMap.put(key, w);
                                }
                            }
                            
                            if( owner.panel.listAdapter != null ){
                                owner.panel.listAdapter.closeCursor();//关闭上次搜索的Cursor
                            }
                            
                            // The adapter receives the page's cursor slice (offset, dataSize) and
                            // the kept-song cursor, which is null when no song was kept.
                            owner.panel.listAdapter = new MusicListAdapter(owner.panel.hostActivity, owner.panel.songList, 
                                    owner.panel.stateList, owner.panel.mediaCursor, dataSize, offset, mCursor, owner.panel.playService, owner.panel);
                            
                            owner.panel.musicListView.setAdapter( owner.panel.listAdapter );
                            
                            // Trims the working array to size so enqueueIdsAt receives exactly the
                            // slots in use, together with the current position.
                            owner.panel.songIds = new long[size];
                            for(int i=0;i<size;i++){
                                owner.panel.songIds[i]=songIds[i];
                            }
                            
                            owner.panel.playService.enqueueIdsAt(owner.panel.songIds,  owner.panel.currentPosition); 
                            owner.panel.refreshUi();
                            
                            // 没有更多数据时禁用换一组
                            if (MusicState.getInstance().getMainPanel() != null
                                    && MusicState.getInstance().getMode() == MusicState.getInstance().getMainPanel().getCount()
                                    && MusicState.getInstance().getSearchResults() != null
                                    && MusicState.getInstance().getSearchResults().size() == 0) {
                                owner.panel.anotherSetImage.setImageResource(R.drawable.music_change_another_set_disable);
                                owner.panel.anotherSetText.setTextColor(owner.panel
                                        .getColorById(R.color.music_change_another_set_disable));
                                // anotherSetRefresh follows the control's enabled look in both
                                // branches.
                                owner.panel.anotherSetRefresh = false;
                            } else {
                                owner.panel.anotherSetImage.setImageResource(R.drawable.music_change_another_set_refresh);
                                owner.panel.anotherSetText.setTextColor(owner.panel
                                        .getColorById(R.color.music_change_another_set_refresh));
                                owner.panel.anotherSetRefresh = true;
                            }
                          //LoadingView
                            owner.panel.anotherSetImage.setVisibility(View.VISIBLE);
                            owner.panel.loadingProgress.setVisibility(View.GONE);
                            // The spinner is hidden and the list height measured again only after
                            // the adapter holds the new page.
                            owner.panel.measureListHeight(owner.panel.musicListView,true);
                        }
                    } 
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                    } 
                    
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
