/*
 * Builds the music card of the main list as a BaseItem. The constructor counts local (cursor) and
 * online songs, reads leftover songs from the MusicState singleton and computes songIds for one
 * page. bind() finds the views, and populateList() turns each id into a row: local rows come from
 * a MediaStore query by id and online rows from extraSongs. Rows are tagged with their position so
 * later lookups can find them. startPlayback and stopPlayback create and tear down the MusicPlayer
 * session held on MainActivity and save list state to MusicState.
 */
package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.ui.main.ArtworkCache;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.List;

public class MusicFragment extends BaseItem {

    /**
     * Layout resource used as this item's type; the constructor copies it into type.
     */
    public static int musicLayoutRes = R.layout.music_layout;

    /**
     * Holds the single-row query of addSongRow only while a row is built; it is closed before and
     * after each use.
     */
    private Cursor cursor; // 单个音乐记录的游标

    /**
     * Not assigned in this class; when non-null, populateList draws songIds[0] ahead of its loop
     * and shifts the local range by one.
     */
    Cursor lastCursor = null;

    private static int batchSize = 0;

    /**
     * Rows per page; loadSongIds never produces more ids than this.
     */
    int pageSize = 10;

    /**
     * startPosition and endPosition bound the current page of local cursor rows as [start, end);
     * endPosition becomes the start of the next page.
     */
    int startPosition = 0;

    int endPosition = 0;

    LinearLayout musicListLayout;

    Context context2;

    private LayoutInflater inflater;

    private ContentResolver resolver;

    private TextView categoryTextView;

    private TextView playAllTextView;

    private LinearLayout playAllLayout;

    /**
     * One entry per row: a MediaStore _ID for each local row, followed by an index into extraSongs
     * for each online row.
     */
    public long[] songIds;

    MainActivity activity;

    MusicCursorWrapper songCursor;

    /**
     * Projection for addSongRow; only TITLE, ARTIST and DISPLAY_NAME are read back in this class.
     */
    String[] queryColumns = new String[] {
            "audio._id AS _id",
            AudioColumns.ARTIST,
            AudioColumns.ALBUM,
            AudioColumns.TITLE,
            MediaColumns.DATA,
            AudioColumns.MIME_TYPE,
            AudioColumns.ALBUM_ID,
            AudioColumns.ARTIST_ID,
            AudioColumns.DURATION,
            MediaColumns.DISPLAY_NAME
    };

    Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    /**
     * Created during construction, so it runs on the looper of the thread that builds the
     * fragment; MusicBatchTouchListener hands it to the loader thread.
     */
    public Handler handler = new MusicHandler(this);

    // 在线歌曲
    List<MusicSong> extraSongs;

    // 放在MusicState里持久化保存
    List remainingSongs;

    // 是否正在等待设置播放状态的item
    boolean pendingHighlight = false;

    // 本地的歌曲数量
    private int localCount = 0;

    // 本地和在线的歌曲总数
    private int totalCount = 0;

    /**
     * 当前播放列表的值
     */
    String currentPlaylistKey;

    /**
     * 当前播放的item index
     */
    public int currentPlayingIndex = -1;

    Intent receiverIntent;

    /**
     * c must be a MainActivity. songCursor, extraSongs and remainingSongs are set before
     * loadSongIds, which reads all three.
     */
    public MusicFragment(Context c, MusicCursorWrapper sc, List extra) {
        context2 = c;

        activity = (MainActivity) c;

        // 保存Cursor
        songCursor = sc;

        if (songCursor != null) {
            localCount = songCursor.getCount();
            totalCount = localCount;
        }

        // 保存在线列表
        extraSongs = extra;

        if (extraSongs != null)
            totalCount += extraSongs.size();

        // 是否有默认的剩余歌曲
        remainingSongs = MusicState.getInstance().getSearchResults();

        // 开始位置
        startPosition = MusicState.getInstance().getMode();

        loadSongIds();

        // 获取ContentResolver
        resolver = c.getContentResolver();

        // 获取LayoutInflater
        inflater = (LayoutInflater)context2.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // 设置draw id
        type = musicLayoutRes;
    }

    /**
     * Inflates one row and fills the title (cut to 15 chars) and artist (cut to 20). It shows the
     * source icon only when hasSource is set and wires the row listeners; position is what
     * MusicItemClickListener receives.
     */
    private View createSongView(String singerName, String songName,
                                Boolean hasSource,
                                final int position) {
        // 获取单个音乐的view
        final View musicItemLayout = inflater.inflate(
                R.layout.music_item_layout, null);


        // 内部主要的布局
        final LinearLayout musicItemLinearlayout = (LinearLayout) musicItemLayout
                .findViewById(R.id.music_item_linearlayout);


        // 播放状态图片框
        final ImageButton musicListPlayStateImagebutton = (ImageButton) musicItemLayout
                .findViewById(R.id.music_list_play_state_imagebutton);


        // 歌曲名
        final TextView musicnameTextView = (TextView) musicItemLayout
                .findViewById(R.id.musicname);


        // 歌手名
        final TextView musicartistTextView = (TextView) musicItemLayout
                .findViewById(R.id.musicartist);

        // 音源图片框
        final ImageButton musicSourceImageButton = (ImageButton) musicItemLayout
                .findViewById(R.id.music_source_imagebutton);

        // 设置单个音乐记录的图片框
        final ImageButton musicSettingImageButton = (ImageButton) musicItemLayout
                .findViewById(R.id.music_setting_imagebutton);


        // 即将收起的linearlayout
        final LinearLayout musicSettingView = (LinearLayout) musicItemLayout
                .findViewById(R.id.music_setting_view);

        // 下载图片框
        ImageButton musicDownloadImagebutton = (ImageButton) musicItemLayout
                .findViewById(R.id.music_download_imagebutton);

        // 我的最爱图片框
        ImageButton musicMyfavoriteImagebutton = (ImageButton) musicItemLayout
                .findViewById(R.id.music_myfavorite_imagebutton);

        //默认关闭播放状态
        musicListPlayStateImagebutton.setVisibility(View.GONE);

        musicnameTextView.setText(ellipsize(songName, 15));


        musicartistTextView.setText(ellipsize(singerName, 20));

        // 设置音源显示
        if (hasSource) {
            musicSourceImageButton.setVisibility(View.VISIBLE);
        } else {
            musicSourceImageButton.setVisibility(View.GONE);
        }

        // 歌曲项点击事件
        musicItemLinearlayout.setOnClickListener(new MusicItemClickListener(this,  position, musicnameTextView));

        // 设置按钮点击状态
        musicSettingImageButton.setTag(false);
        musicSettingImageButton
                .setOnClickListener(new PackUpClickListener(this, musicSettingImageButton, musicSettingView));

        // 下载图片框点击事件
        musicDownloadImagebutton.setOnClickListener(new NoOpClickListener(this));

        // 我的最爱图片框点击事件
        musicMyfavoriteImagebutton.setOnClickListener(new NoOpClickListener2(this));

        // 设置播放状态
        if (position == 0 && pendingHighlight) {
            // 直接赋值播放
            try {
                // Only row 0 can take a pending highlight, and only once: the flag is cleared and
                // currentPlayingIndex is set to 0. Shuffle shows the play icon, repeat shows the
                // pause icon, otherwise no icon; all three recolor the title. An exception from
                // the service, including a null service, leaves the flag set.
                if (activity.playService.isShuffle()) {
                    musicListPlayStateImagebutton.setVisibility(View.VISIBLE);
                    musicListPlayStateImagebutton.setImageResource(R.drawable.vr_music_play_ico);
                    musicnameTextView.setTextColor(0xff4095d4);
                } else if (activity.playService.isRepeat()) {
                    musicListPlayStateImagebutton.setVisibility(View.VISIBLE);
                    musicListPlayStateImagebutton.setImageResource(R.drawable.vr_music_pause_ico);
                    musicnameTextView.setTextColor(0xff4095d4);
                } else {
                    musicListPlayStateImagebutton.setVisibility(View.GONE);
                    musicnameTextView.setTextColor(0xff4095d4);
                }

                pendingHighlight = false;
                currentPlayingIndex = 0;
            } catch (Exception ex) {
            }
        }

        return musicItemLayout;
    }

    /**
     * Queries MediaStore for one audio row by id, derives the display title and artist, and
     * appends a position-tagged row to musicListLayout. The shared cursor field is closed before
     * the query and again after, so no cursor stays open between rows.
     */
    private void addSongRow(long musicId, int position) {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        cursor = resolver.query(mediaUri,
                queryColumns, MediaStore.Audio.Media._ID+"="
                +musicId, null, null);

        cursor.moveToFirst();

        // 歌曲title
        String songName = cursor.getString(cursor
                .getColumnIndex(AudioColumns.TITLE));

        // 当歌曲名称全部是未知编码时，从源文件名截取获得名字
        if (songName.replace("?", "").equals("")) {
            // 获取文件名
            String path = cursor.getString(cursor
                    .getColumnIndex(MediaColumns.DISPLAY_NAME));

            // 将后缀名去掉
            int dot = path.indexOf(".");
            // A title made only of '?' characters, or empty, falls back to the display name up to
            // its first dot; e.g. "song.live.mp3" gives "song".
            songName = dot >= 0 ? path.substring(0, dot) : path;
        }

        // 如果是未知的歌曲名称替换成 “未知歌曲”字样
        if (songName.equals("<unknown>")) {
            // MediaStore's "<unknown>" placeholder is replaced by the localized unknown-title
            // string; artists get the same treatment below.
            songName = context2.getString(R.string.unknown_title);
        }

        // 歌手artist
        String singerI = cursor.getString(cursor
                .getColumnIndex(AudioColumns.ARTIST));

        // 如果是未知的歌手名称替换成 “未知”字样
        if (singerI.equals("<unknown>") || singerI.replace("?", "").equals("")) {
            singerI = context2.getString(R.string.unknown_artist);
        }

        // 生成音乐list item
        View songView = createSongView(singerI, songName, true, position);

        // 设置tag，在item单击的时候用来获取歌曲
        songView.setTag(position);

        // 添加到音乐列表布局中
        musicListLayout.addView(songView);

        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }


    /**
     * Scans every child for a tag equal to position and clears its play icon and title color. The
     * untagged "another batch" row is skipped by the null check.
     */
    public void resetItemState(int position) {
        for (int i = 0; i < musicListLayout.getChildCount(); i++) {
            View v = musicListLayout.getChildAt(i);

            Object tag = v.getTag();

            if (tag != null && position == (Integer)tag) {
                ImageButton ib = (ImageButton)v.findViewById(R.id.music_list_play_state_imagebutton);
                TextView tv = (TextView)v.findViewById(R.id.musicname);

                ib.setVisibility(View.GONE);
                tv.setTextColor(0xff444444);
            }
        }
    }

    /**
     * 更新source icon
     */
    public void updateSourceIcon(int position) {
        for (int i = 0; i < musicListLayout.getChildCount(); i++) {
            View v = musicListLayout.getChildAt(i);

            Object tag = v.getTag();

            if (tag != null && position == (Integer)tag) {
                ImageButton ib = (ImageButton)v.findViewById(R.id.music_source_imagebutton);
                // songIds.length - extraSongs.size() equals the number of local rows after
                // loadSongIds trims extraSongs, so this maps a row to its online song; e.g. 10 ids
                // and 4 online songs give 6 local rows, so row 7 maps to extraSongs[1]. Status 2
                // shows the icon.
                MusicSong ms = extraSongs.get(position-(songIds.length-extraSongs.size()));

                if (ms.getStatus() == 2) {
                    ib.setVisibility(View.VISIBLE);
                } else {
                    ib.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 截取一定数量的字符
     */
    public String ellipsize(String titleString, int max) {
        // Strings longer than max keep max-3 characters plus "...", so the result is exactly max
        // long; e.g. max 15 and a 20-char title gives 12 chars plus "...". Null and short strings
        // pass through unchanged.
        String title = titleString;
        if (titleString == null) {
            title = null;
        }
        else if (titleString.length() > max) {
            title = titleString.substring(0, max - 3) + "...";
        }

        return title;
    }


    /**
     * Requires the inherited view to be inflated; it looks up the list container and header views,
     * then populates the list.
     */
    @Override
    public void bind() {
        // 流式布局
        musicListLayout = (LinearLayout) view.findViewById(
                R.id.music_linearlayout);

        // 设置分类名称
        categoryTextView = (TextView) view
                .findViewById(R.id.music_category_textview);


        // 列表播放按钮布局
        playAllLayout = (LinearLayout) view.findViewById(
                R.id.music_play_all_linearlayout);


        // 列表播放按钮文字
        playAllTextView = (TextView) view.findViewById(
                R.id.music_play_all_textview);

        populateList();
    }

    /**
     * Computes one page of songIds. Local rows come first, from songCursor; if they do not fill
     * the page, online songs fill the gap with their extraSongs indexes. Any online songs after
     * the last one used are moved, in order, to the front of remainingSongs.
     */
    final void loadSongIds() {
        // endPosition starts at 0, so the first call sets startPosition to 0 whatever was set
        // before; later calls continue where the previous page ended.
        if (endPosition != -1)
            startPosition = endPosition;

        int loadCount = pageSize; // 应该加载的数量

        int count = startPosition;

        if (songCursor != null) {
            loadCount = pageSize;

            count = songCursor.getCount();

            // More than a page left: take pageSize and advance endPosition. Otherwise take the
            // remainder; e.g. count 13, start 10 gives loadCount 3 and end 13. No rows left gives
            // 0.
            if (count > (startPosition + pageSize)) {
                loadCount = pageSize;

                endPosition = startPosition + pageSize;
            } else if (startPosition != count) {
                loadCount = songCursor.getCount() - startPosition;

                endPosition = count;
            } else {
                loadCount = 0;
            }
        } else {
            loadCount = 0;
        }

        // extraSongs must be non-null whenever the local page is short. With pageSize 10, 3 local
        // rows and 9 online songs, loadCount2 is 10, so 7 online songs fit.
        if (loadCount < pageSize) {
            // 如果本地不够一页，将去填补extra的内容

            // 总共需要的数量
            int loadCount2 = pageSize;

            if (extraSongs.size() + loadCount > pageSize) {
                loadCount2 = pageSize;
            } else {
                loadCount2 = extraSongs.size() + loadCount;
            }

            songIds = new long[loadCount2];

            for (int i = startPosition; i < startPosition + loadCount; i++) {
                // 获取文件的id, 然后检查到时候可以重新定位到哪里

                songCursor.moveToPosition(i);

                long id = songCursor.getLong(songCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID));

                songIds[i - startPosition] = id;
            }

            // 使用extraSongs表里的
            int lastEndAt = 0;

            // Online rows store their extraSongs index, counting from 0 after the local rows; e.g.
            // with 3 local rows, slots 3 to 9 hold 0 to 6.
            for (int i = loadCount; i < loadCount2; i++) {
                songIds[i] = (long)(i - loadCount);

                lastEndAt = i - loadCount;
            }

            // 剩下的歌曲按顺序放到remainingSongs里去，并从extraList中删掉
            int insertAt = 0;
            // Continuing the example, lastEndAt is 6, so online songs 7 and 8 move to positions 0
            // and 1 of remainingSongs, leaving 7 in extraSongs.
            while (extraSongs.size() > lastEndAt + 1) {
                remainingSongs.add(insertAt++, extraSongs.remove(lastEndAt + 1));
            }
        } else {
            // A full local page: all pageSize slots hold cursor ids.
            songIds = new long[pageSize];

            for (int i = startPosition; i < startPosition + loadCount; i++) {
                // 获取文件的id, 然后检查到时候可以重新定位到哪里

                songCursor.moveToPosition(i);

                long id = songCursor.getLong(songCursor
                        .getColumnIndex(MediaStore.Audio.Media._ID));

                songIds[i - startPosition] = id;
            }
        }
    }

    public MusicCursorWrapper getSongCursor() {
        return songCursor;
    }

    public Cursor getCursor() {
        return lastCursor;
    }

    /**
     * Turns songIds into rows. The first endPosition - startPosition rows are local and go through
     * addSongRow; later rows look up extraSongs by their stored index and are drawn without the
     * source icon. It then appends the untagged "another batch" row and sets the play-all
     * listener.
     */
    final void populateList() {
        // 只要批量歌曲大于和总数，就按照批量添加
        int loopEnd = pageSize;

        if (songIds != null && songIds.length < pageSize)
            // 获取实际加载的数量
            loopEnd = songIds.length;

        int loopStart = 0;

        if (lastCursor != null) {
            loopStart = 1;

            addSongRow(songIds[0], 0);
        }

        for (int i = loopStart; i < loopEnd; i++) {
            // e.g. start 10, end 13 and no lastCursor: rows 0 to 2 are local and rows 3 onward
            // online.
            if (i < (endPosition - startPosition) + loopStart) {
                addSongRow(songIds[i], i);
            } else {
                // 直接使用extra中插入
                MusicSong ms = extraSongs.get((int)songIds[i]);

                if (ms != null) {
                    final String songName = ms.getTitle();

                    final View songView = createSongView(ms.getArtist(),
                            songName, false, i);

                    // 设置tag，在item单击的时候用来获取歌曲
                    songView.setTag(i);

                    // 添加到音乐列表布局中
                    musicListLayout.addView(songView);
                }
            }
        }

        // 换一批
        View musicChangeAnotherBatchLayout = inflater.inflate(
                R.layout.music_change_another_batch_layout, null);

        // 换一批布局
        final LinearLayout musicChangeAnotherBatchLinearlayout = (LinearLayout) musicChangeAnotherBatchLayout
                .findViewById(R.id.music_change_another_batch_linearlayout);

        // 换一批布局
        RelativeLayout musicChangeAnotherBatchRelativelayout = (RelativeLayout) musicChangeAnotherBatchLayout
                .findViewById(R.id.music_change_another_batch_relativelayout);


        // 换一批点击事件
        musicChangeAnotherBatchLinearlayout.setOnTouchListener(new MusicBatchTouchListener(this, musicChangeAnotherBatchLinearlayout));

        // 添加换一批布局
        musicListLayout.addView(musicChangeAnotherBatchLayout);

        // 列表播放按钮
        playAllLayout.setOnClickListener(new MusicPlayAllClickListener(this));
    }

    /**
     * Listens for the metadata-changed and download-complete actions. Android's unregisterReceiver
     * throws for a receiver that is not registered, so calls to this method and
     * unregisterMetaReceiver must pair.
     */
    public void registerMetaReceiver() {
        IntentFilter f = new IntentFilter();

        f.addAction("com.bramedor.yy.music.metachanged");
        f.addAction("music_download_complete");

        activity.registerReceiver(metaReceiver, new IntentFilter(
                f));
    }

    public void unregisterMetaReceiver() {
        activity.unregisterReceiver(metaReceiver);
    }

    public BroadcastReceiver metaReceiver = new MusicBroadcastReceiver(this);

    /**
     * Tears the session down in order: it unbinds the artwork cache, removes the session's footer,
     * stops progress updates and unbinds the service. It then calls previous() and saveState on
     * the service, drops it and unregisters receivers; only with releaseAll does it release the
     * session itself. An exception outside the inner service block stops the remaining steps
     * silently.
     */
    void stopPlayback(boolean releaseAll) {
        try {
            // 清理ArtworkCache
            if (activity.playServiceBinder != null) {
                ArtworkCache.unbind(activity.playServiceBinder);
                activity.playServiceBinder = null;
            }

            if (activity.musicSession != null) {
                // 移除footerview
                activity.musicSession.removeFooter();

                activity.musicSession.cancelProgressUpdates();

                // 注销播放服务
                activity.musicSession.unbindPlayService();
            }

            if (activity.playService != null) {
                try {
                    activity.playService.previous();
                    activity.playService.saveState(); //移除游标
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                activity.playService = null;
            }

            // 取消注册
            if (activity.enabledFlag && activity.musicSession != null) {
                activity.musicSession.unregisterReceiver();

                activity.enabledFlag = false;
            }

            if (activity.musicSession != null && activity.musicSession.albumArtLoader != null) {
                activity.musicSession.albumArtLoader.unregisterMetaReceiver();

                activity.musicSession.albumArtLoader = null;
            }

            if (releaseAll && activity.musicSession != null) {
                activity.musicSession.release(false);

                activity.musicSession = null;
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Builds a hidden MusicPlayer in player mode over the shared cursor and online list, starting
     * at position, and makes it activity.musicSession. This fragment becomes its album-art loader,
     * so stopPlayback's unregister call undoes the registration done here. Its toString is stored
     * as currentPlaylistKey for the play-all listener to compare, and the list state goes to
     * MusicState before the service is bound.
     */
    void startPlayback(int position) {
        MusicPlayer player = null;

        player = new MusicPlayer(context2, songCursor, extraSongs, activity.getContentLayout(), activity.getScrollView(), true, position, null);

        player.showPlayer = false;

        // 设置成播放播放器模式
        player.playerMode = true;

        // 注册meta信息改变的表现
        registerMetaReceiver();

        // 加载albumArtLoader
        player.albumArtLoader = this;

        // 设置音乐播放器session
        activity.musicSession = player;

        // key
        currentPlaylistKey = player.toString();

        // 保存现有的List到state中，永久保留
        MusicState.getInstance().setSongs(extraSongs);
        // startPosition is stored as the mode, which the constructor reads back into
        // startPosition.
        MusicState.getInstance().setMode(startPosition);
        MusicState.getInstance().setSearchResults(remainingSongs);
        MusicState.getInstance().setMainPanel(songCursor);
        MusicState.getInstance().setMainView(player);

        activity.bindPlayService();
    }

    /**
     * Returns the first child tagged with position, or null if none matches; the batch row, having
     * no tag, never matches.
     */
    View findItemViewByTag(int position) {
        View v = null;
        Object tag = null;

        for (int i = 0; i < musicListLayout.getChildCount(); i++) {
            v = musicListLayout.getChildAt(i);

            tag = v.getTag();

            if (tag != null && position == (Integer)tag) {
                return v;
            }
        }

        return null;
    }
}
