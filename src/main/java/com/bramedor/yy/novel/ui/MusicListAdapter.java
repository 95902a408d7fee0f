/*
 * Supplies the rows of a music list from up to three sources laid end to end: a cursor of local
 * tracks, a window of a second MusicCursorWrapper starting at secondOffset, and a List of
 * MusicSong items. getCount sums the sources and caps the total at 30. getView binds each row's
 * text, colours and icons from the source that owns the position and from states, a per-row list
 * indexed by absolute position, then attaches a MusicItemTouchListener and a
 * MusicSourceClickListener. Those listeners read and write this adapter's package-private fields
 * (songs, pressedPosition, playingPosition, the counts, playerService), so those fields form the
 * state shared with them. setSongs and setStates only replace data; neither calls
 * notifyDataSetChanged.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
	
    Context context;
    /**
     * Indexed by list position minus secondCount and cursorCount; elements are cast to MusicSong
     * wherever they are read.
     */
    List songs; // 音乐列表
    MusicPlaybackService playerService;
    
    private LayoutInflater inflater;
    private int viewPosition;
    private Cursor cursor;
    /**
     * -1 means no row is pressed; the touch listener sets it on ACTION_DOWN and uses it on
     * ACTION_CANCEL.
     */
    int pressedPosition = -1; // 触屏位置
    /**
     * Set only through setStates; the touch listener compares it with the touched position.
     */
    int playingPosition; // 播放位置
    private MusicCursorWrapper mainPlayer;
    /**
     * Integer per absolute row position; values 0 to 3 choose the row style in getView, and any
     * other value leaves the style unchanged.
     */
    private List states;
    /**
     * Taken once in the constructor and reset to 0 by closeCursor, so getView stops offsetting the
     * later sources once the cursor is gone.
     */
    int cursorCount = 0;
    /**
     * Added to getCount only while mainPlayer is non-null, but always used to offset song
     * positions in getView and the listeners.
     */
    int secondCount = 0;
    /**
     * The mainPlayer row shown at list position cursorCount; later rows follow in order.
     */
    private int secondOffset = 0;
    /**
     * Recomputed from scratch on every getCount call.
     */
    private int totalCount = 0;
    MusicPlayer mainFragment;
    Preferences settings;

    public MusicListAdapter(Context c, List songs, List states, 
    		MusicCursorWrapper mainPlayer, int secondCount, int secondOffset, Cursor cursor, 
    		MusicPlaybackService musicPlaybackService, MusicPlayer mainFragment) {
    	
        context = c;
        this.songs = songs;
        this.states = states;
        this.mainPlayer = mainPlayer;
        this.cursor = cursor;
        playerService = musicPlaybackService;
        this.secondCount = secondCount;
        this.secondOffset = secondOffset;
		// Snapshot of the cursor size taken once here; rows added to the cursor later are not
		// counted.
		if (cursor != null) {
			cursorCount = cursor.getCount();
		} else {
			cursorCount = 0;
		}
        inflater = LayoutInflater.from(c);
        this.mainFragment = mainFragment;
        
        // One Preferences instance per adapter, read by getView and by each row's touch listener.
        settings = new Preferences(context);
    }
    
    /**
     * Returns null for null input; otherwise it cuts only titles with no character in
     * 0x4E00–0x9FA5 or 0xF900–0xFA2D, so any such character keeps the title whole. maxLength must
     * be at least 3 for the substring below.
     */
    public String truncateTitle(String title, int maxLength) {
    	
        boolean allChineseLowExr = true;
        String newTitle;
        if (title == null) {
        	newTitle = null;
        } else {
            // Stops at the first character in either range.
            for (int i=0;i<title.length();i++) {
            	char str = title.charAt(i);
                if (((str >= 0x4e00) && (str <= 0x9fa5)) 
                		|| ((str >= 0xF900) && (str <= 0xFA2D))) {
                    allChineseLowExr = false;
                    break;
                }
            }
            // Example: "abcdefghijkl" with maxLength 8 becomes "abcde..." (5 chars plus 3 dots, 8
            // in all); a title of exactly 8 characters is returned unchanged.
            if (allChineseLowExr && (title.length() > maxLength)) {
                newTitle = title.substring(0, maxLength - 3) + "...";
            } else {
            	newTitle = title;
            }
        }
        return newTitle;
    }
    
    public void closeCursor() {
    	try {
    		// A failure while closing is ignored, and cursor and cursorCount are then left as they
    		// were.
    		if (cursor != null) {
    			cursor.close();
    			cursor = null;
    			// Resetting the count makes getView stop mapping positions to the closed cursor.
    			cursorCount = 0;
    		}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * The shake plays on the given view, and its DownloadAnimationListener switches that view's
     * source icon when the animation ends.
     */
    public void playAnimation(int animId, View view, Boolean forever) {
        Animation anim = AnimationUtils.loadAnimation(context, animId);
        anim.setAnimationListener(new DownloadAnimationListener(this, view));
        view.startAnimation(anim);
    }

    public void setSongs(List songs) {
        this.songs = songs;
    }
    
    public void setStates(List lst, int playingPosition) {
        this.states = lst;
        this.playingPosition = playingPosition;
    }

    @Override
    public int getCount() {
    	// Example: 5 cursor rows, 10 second rows and 20 songs give 35, capped to 30, so songs
    	// beyond list position 29 are never shown.
    	totalCount = 0;
    	if (cursor != null) {
    		totalCount += cursorCount;
    	}
    	if (mainPlayer != null) {
    		totalCount += secondCount;
    	}
    	if (songs != null) {
    		totalCount += songs.size();
    	}
    	if (totalCount > 30) {
    		totalCount = 30;
    	}
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a song or cursor row.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paret) {
    	// Kept in a field and copied into the final pos so the listeners capture this call's
    	// position.
    	viewPosition = position;
        // Replaced by the view's tag when a recycled view is passed in.
        ViewHolder holder = new ViewHolder(this);
        if (convertView == null) {
            // The holder is stored as the view's tag so recycled views skip the findViewById
            // calls.
            convertView = inflater.inflate(R.layout.music_list_item_layout, null);
            holder.itemLayout = ((LinearLayout) convertView
                    .findViewById(R.id.music_player_list_item_view));
            holder.playButton = ((ImageButton) convertView
                    .findViewById(R.id.music_list_play_state_imagebutton));
            holder.titleView = ((TextView) convertView
                    .findViewById(R.id.musicname));
            holder.artistView = ((TextView) convertView
                    .findViewById(R.id.musicartist));
            holder.sourceLayout = ((LinearLayout) convertView
                    .findViewById(R.id.music_source_view));
            holder.sourceButton = ((ImageButton) convertView
                    .findViewById(R.id.music_source_imagebutton));
            holder.dividerView = ((ImageView) convertView.findViewById(R.id.music_vHDivider));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int pos = viewPosition;
        // Listeners are recreated on every bind because a recycled view may now show a different
        // position.
        holder.sourceLayout.setOnClickListener(new MusicSourceClickListener(this, pos));
        holder.itemLayout.setOnTouchListener(new MusicItemTouchListener(this, pos));
        // Any exception in the binding, such as a too-short states list or a null title, is
        // swallowed, leaving the row partly bound.
        try {
        	Boolean isOfflineListen = Boolean.valueOf(settings.getBoolean("listen_and_put"));
            // Rows 0 to cursorCount − 1 read the local cursor directly at the same index.
            if (position < cursorCount) {
        		cursor.moveToPosition(position);
                String title = cursor
        		        .getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                // A title that is empty or only question marks falls back to the display name up
                // to its first dot ("track01.mp3" gives "track01"); a name without a dot makes
                // substring throw, and the outer catch swallows it.
                if (title.replace("?", "").equals("")) {
                	String displayName = cursor.getString(cursor
        		            .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        		    title = displayName.substring(0, displayName.indexOf("."));
        		}
        		// 歌曲名显示未知
        		if (title.equals(MediaStore.UNKNOWN_STRING)) {
        		    // MediaStore's unknown placeholder is replaced with the app's own
        		    // unknown-title string.
        		    title = context.getString(R.string.unknown_title);
        		};
                holder.titleView.setText(truncateTitle(title, 20));
                
        		// The artist gets the same treatment: the MediaStore placeholder, empty text or
        		// only question marks all become the unknown-artist string, truncated to 8.
        		String artist = cursor
        		        .getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        		// 歌手未知
        		if (artist.equals(MediaStore.UNKNOWN_STRING) || artist.replace("?", "").equals("")) {
        		    artist = context.getString(R.string.unknown_artist);
        		}
        		holder.artistView.setText(truncateTitle(artist, 8));
        	} else if ((position >= cursorCount) && position < (secondCount + cursorCount)) {
        		// Maps into the second source's window: with cursorCount 3 and secondOffset 10,
        		// list position 4 reads mainPlayer row 11.
        		mainPlayer.moveToPosition(secondOffset + (position - cursorCount));
                String title = mainPlayer
        		        .getString(mainPlayer.getColumnIndex(MediaStore.Audio.Media.TITLE));
        		if (title.replace("?", "").equals("")) {
        		    String displayName = mainPlayer.getString(mainPlayer
        		            .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        		    title = displayName.substring(0, displayName.indexOf("."));
        		}
        		// 歌曲名显示未知
        		if (title.equals(MediaStore.UNKNOWN_STRING)) {
        		    title = context.getString(R.string.unknown_title);
        		};
                holder.titleView.setText(truncateTitle(title, 20));
                
        		String artist = mainPlayer
        		        .getString(mainPlayer.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        		// 歌手未知
        		if (artist.equals(MediaStore.UNKNOWN_STRING) || artist.replace("?", "").equals("")) {
        		    artist = context.getString(R.string.unknown_artist);
        		}
        		holder.artistView.setText(truncateTitle(artist, 8));
            } else {
            	// Song rows start with the play button hidden; the state styling below shows it
            	// again for states 1 and 2.
            	holder.playButton.setVisibility(View.GONE);
                holder.titleView.setText(
                		truncateTitle(
                				((MusicSong) songs.get(position - secondCount - cursorCount)).getTitle(), 20));
                holder.artistView.setText(
                		truncateTitle(
                				((MusicSong) songs.get(position - secondCount - cursorCount)).getArtist(), 8));
            }
            // States are looked up by absolute position, unlike songs; 0 is the normal style, 1
            // shows the pause image, 2 the play image, and 3 highlights the row without a button.
            if (((Integer) states.get(position)) == 0) {
                holder.playButton.setVisibility(View.GONE);
                holder.itemLayout
                        .setBackgroundResource(R.drawable.music_player_list_item_bg);
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.music_list_item_normal_title));
                holder.artistView.setTextColor(context.getResources().getColor(
                        R.color.music_list_item_normal_artist));
                // Icon rule repeated in each state branch: local rows show the phone icon, and
                // song rows show phone for status 2, download-pressed for status 0 and
                // download-normal otherwise.
                if (position < secondCount + cursorCount) {
                    holder.sourceButton
                    	   .setImageResource(R.drawable.music_item_phone_normal);
                } else {
	                if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 2) {
	                    holder.sourceButton
	                            .setImageResource(R.drawable.music_item_phone_normal);
	                } else if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 0) {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_pressed);
	                } else {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_normal);
	                }
                }
            } else if (((Integer) states.get(position)) == 1) {
                // State 1: play-state background with the pause image on the visible button.
                holder.playButton.setVisibility(View.VISIBLE);
                holder.itemLayout
                        .setBackgroundResource(R.drawable.music_player_list_item_play_state_bg);
                holder.playButton
                        .setImageResource(R.drawable.music_list_pause_button_bg);
                holder.titleView
                        .setTextColor(context.getResources().getColor(
                                R.color.music_list_item_play_text));
                holder.artistView
                        .setTextColor(context.getResources().getColor(
                                R.color.music_list_item_play_text));
                if (position < secondCount + cursorCount) {
                    holder.sourceButton
                    	   .setImageResource(R.drawable.music_item_phone_normal);
                } else {
	                if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 2) {
	                    holder.sourceButton
	                            .setImageResource(R.drawable.music_item_phone_normal);
	                } else if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 0) {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_pressed);
	                } else {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_normal);
	                }
                }
            } else if (((Integer) states.get(position)) == 2) {
                // State 2: same highlight as state 1, but the button shows the play image.
                holder.playButton.setVisibility(View.VISIBLE);
                holder.itemLayout
                        .setBackgroundResource(R.drawable.music_player_list_item_play_state_bg);
                holder.playButton
                        .setImageResource(R.drawable.music_list_play_button_bg);
                holder.titleView
                        .setTextColor(context.getResources().getColor(
                                R.color.music_list_item_play_text));
                holder.artistView
                        .setTextColor(context.getResources().getColor(
                                R.color.music_list_item_play_text));
                if (position < secondCount + cursorCount) {
                    holder.sourceButton
		               .setImageResource(R.drawable.music_item_phone_normal);
                } else {
	                if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 2) {
	                    holder.sourceButton
	                            .setImageResource(R.drawable.music_item_phone_normal);
	                } else if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 0) {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_pressed);
	                } else {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_normal);
	                }
                }
            } else if (((Integer) states.get(position)) == 3) {
                // State 3: play-state background and colours with the button hidden.
                holder.playButton.setVisibility(View.GONE);
                holder.itemLayout
                        .setBackgroundResource(R.drawable.music_player_list_item_play_state_bg);
                holder.titleView.setTextColor(context.getResources().getColor(
                        R.color.music_list_item_play_text));
                holder.artistView.setTextColor(context.getResources().getColor(
                        R.color.music_list_item_play_text));
                if (position < secondCount + cursorCount) {
                    holder.sourceButton
	                   .setImageResource(R.drawable.music_item_phone_normal);
                } else {
	                if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 2) {
	                    holder.sourceButton
	                            .setImageResource(R.drawable.music_item_phone_normal);
	                } else if (((MusicSong) songs.get(position - secondCount - cursorCount)).getStatus() == 0) {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_pressed);
	                } else {
	                    holder.sourceButton
	                    		.setImageResource(R.drawable.music_item_download_normal);
	                }
                }
            }
        } catch (Exception e) {
        }
        // The first row has no divider line above it; every other row gets one, which is reset on
        // each bind because views are recycled.
        if (position == 0) {
        	holder.dividerView.setImageDrawable(null);
        } else {
            holder.dividerView.setImageResource(R.drawable.music_list_item_line);
        }
        return convertView;
    }
}
