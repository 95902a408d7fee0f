/*
 * Runs on its own thread to split MusicState's search results between the next page and the
 * remainder, stops any album art loader, then posts a RefreshSongListTask to the given handler,
 * which reads the songs and search results stored here.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.ArrayList;
import java.util.List;

class RefreshSongListThread extends Thread{
    final MusicPlayer panel;
    
    public RefreshSongListThread(MusicPlayer panel,Handler handler){
        this.panel = panel;
        this.handler = handler;
    }
    Handler handler;
    
    public void run()
    {
        int size = 0;
      //MainPanel
        if(MusicState.getInstance().getMainPanel()!=null)
            size = MusicState.getInstance().getMainPanel().getCount() - MusicState.getInstance().getMode();
        
        List<MusicSong> songs = new ArrayList<MusicSong>();
        List<MusicSong> mSearchResults = new ArrayList<MusicSong>();
        // Enough cursor rows remain for a full page, so no songs are needed and search results are
        // kept as they are.
        if(size>=panel.pageSize)
        {
          //换一组
           MusicState.getInstance().setSongs(songs);
        } 
        else
        {
            List<MusicSong> songTmps = MusicState.getInstance().getSearchResults();
            //SearchResults
            if(songTmps!=null)
            {
                // Fills the page's gap from search results; e.g. pageSize 10, 7 rows left and 5
                // results: 3 go to songs and 2 stay as search results.
                for(int i=0;i<songTmps.size();i++)
                {
                    if(size>=panel.pageSize)
                    {
                        mSearchResults.add(songTmps.get(i));
                    } 
                    else 
                    {
                        songs.add(songTmps.get(i));
                    }
                    size++;
                }
            }
            MusicState.getInstance().setSongs(songs);
            MusicState.getInstance().setSearchResults(mSearchResults);
        }
        
        // 编辑显示图片时候取消之前的任务
        if (panel.albumArtLoader!=null) {
            panel.albumArtLoader.unregisterMetaReceiver();

            // Sends the loader's handler the index it was playing (what 0) before the loader is
            // dropped.
            if (panel.albumArtLoader.currentPlayingIndex != -1) {
                Message message = new Message();
                message.what = 0;
                message.obj = panel.albumArtLoader.currentPlayingIndex;
                panel.albumArtLoader.handler.sendMessage(message);
            }
            panel.albumArtLoader = null;

        }
        
        // Posted last, so the task reads the songs and search results already stored.
        handler.post(new RefreshSongListTask(this));
    }
}
