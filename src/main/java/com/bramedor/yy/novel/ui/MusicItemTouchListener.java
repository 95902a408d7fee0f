/*
 * Drives the pressed, released and cancelled styling of one music list row and, on release, starts
 * playback of the touched row through the adapter's MusicPlaybackService and the MusicPlayer
 * fragment. It shares state with MusicListAdapter: pressedPosition is written on ACTION_DOWN and
 * cleared on ACTION_UP and ACTION_CANCEL, while playingPosition, songs, the counts and settings
 * are only read. Positions below secondCount + cursorCount are local rows that get a phone icon;
 * higher positions index songs at position − secondCount − cursorCount, and that song's status
 * picks the icon. Every event returns true, so the row keeps receiving the rest of the gesture.
 */
package com.bramedor.yy.novel.ui;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.MusicSong;

class MusicItemTouchListener implements View.OnTouchListener {
	
	/**
	 * Fixed when getView binds the row; a recycled row gets a new listener with its new position.
	 */
	final int position;
	final MusicListAdapter adapter;
	
	MusicItemTouchListener(MusicListAdapter adapter, int position) {
		this.adapter = adapter;
    	this.position = position;
	}
	
	@Override
	public boolean onTouch(final View view, MotionEvent event) {
		TextView title = ((TextView) view.findViewById(R.id.musicname));
		TextView artist = ((TextView) view.findViewById(R.id.musicartist));
		ImageButton sourceButton = ((ImageButton) view.findViewById(R.id.music_source_imagebutton));
		// Read on every event but used only on release of a song row, where it is unboxed inside
		// the download condition.
		Boolean isDownload = adapter.settings.getBoolean("listen_and_put");
		
        switch (event.getAction())
        {
            // ACTION_DOWN applies the pressed look and stores pressedPosition so a later
            // cancel knows which row to restore. Song rows show download-pressed for every status
            // except 2.
            case MotionEvent.ACTION_DOWN:
                // The pressed look uses the shared normal_text colour for both title and artist,
                // unlike the separate title and artist colours that ACTION_CANCEL restores.
                view.setBackgroundResource(R.drawable.music_list_item_pressed);
                title.setTextColor(adapter.context.getResources()
                        .getColor(R.color.music_list_item_normal_text));
                artist.setTextColor(adapter.context.getResources()
                        .getColor(R.color.music_list_item_normal_text));
                // Example: with cursorCount 3 and secondCount 2, positions 0 to 4 take the phone
                // icon and position 6 reads songs index 1.
                if (position < adapter.secondCount + adapter.cursorCount) {
                    sourceButton
                    	   .setImageResource(R.drawable.music_item_phone_pressed);
                } else {
	                if (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() == 2) {
	                    sourceButton
	                            .setImageResource(R.drawable.music_item_phone_pressed);
	                } else if (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() == 0) {
	                    sourceButton
	                    		.setImageResource(R.drawable.music_item_download_pressed);
	                } else {
	                    sourceButton
	                    		.setImageResource(R.drawable.music_item_download_pressed);
	                }
                }

                adapter.pressedPosition = position;
                break;
            // On ACTION_UP, repeat is switched off before either branch runs.
            case MotionEvent.ACTION_UP:
            	// Cleared first so that a later ACTION_CANCEL in the same gesture does not restyle
            	// this row.
            	adapter.pressedPosition = -1;
            	// Every service call below sits in this try; if one throws, for example with no
            	// playerService, the remaining steps and the closing log are skipped and the row
            	// keeps whatever styling was applied so far.
            	try {
                    adapter.playerService.setRepeat(false);
                    view.setBackgroundResource(R.drawable.music_list_play_state_bg);
                    // Releasing on the row that is already playing only restyles it and adjusts
                    // playback; it does not restart the track.
                    if (adapter.playingPosition == position) {
                        title.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.music_list_item_play_text));
                        artist.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.music_list_item_play_text));
                        if (position < adapter.secondCount + adapter.cursorCount) {
                            sourceButton
			                   .setImageResource(R.drawable.music_item_phone_normal);
                        } else {
                        	if (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() == 2) {
                                sourceButton
                                        .setImageResource(R.drawable.music_item_phone_normal);
                            } else if (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() == 0) {
	                            sourceButton
	                            		.setImageResource(R.drawable.music_item_download_pressed);
                            } else {
                                sourceButton
                                		.setImageResource(R.drawable.music_item_download_normal);
                            }
                        }
                        // With shuffle on, the tap pauses; otherwise play() runs only if the
                        // service then reports repeat.
                        if (adapter.playerService.isShuffle()) {
                            adapter.playerService.pause();
                        } else {
                        	if (adapter.playerService.isRepeat()) {
                        		adapter.playerService.play();
                        	}
                        }
                    } else {

                        // A different row was tapped: it takes the playing colours before the
                        // service is told to switch.
                        title.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.music_list_item_play_text));
                        artist.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.music_list_item_play_text));
                        // The click is logged with the service's artist, title and duration, read
                        // before any service call below; a logging failure is caught here so
                        // playback still proceeds.
                        try {
                        	LogUploader.recordClick(adapter.context, "MusicPlayerBar",
                        			adapter.playerService.getArtist() + "-" + adapter.playerService.getSongTitle(), position, 
                        			String.valueOf(adapter.playerService.getDuration()));
                        } catch (Exception e) {
                        	e.printStackTrace();
                        }
                        // Receives the absolute list position, not the index within songs.
                        adapter.playerService.setRepeatMode(position);
                        if (position < adapter.secondCount + adapter.cursorCount) {
                            sourceButton
			                   .setImageResource(R.drawable.music_item_phone_normal);
                        } else {
	                        // Song rows with status 2 get the phone icon and skip the shuffle,
	                        // broadcast and download marking below.
	                        if (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() == 2) {
	                            sourceButton
	                                    .setImageResource(R.drawable.music_item_phone_normal);
	                        } else {
	                        	if (((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() == 0) {
	                        		sourceButton
	                        				.setImageResource(R.drawable.music_item_download_pressed);
	                        	} else {
	                                sourceButton
	                                		.setImageResource(R.drawable.music_item_download_normal);
	                        	}
		                        // For every other song row, shuffle is switched on and the
		                        // fragment broadcasts is_downloading before playback moves.
		                        adapter.playerService.setShuffle(true);
		                        adapter.mainFragment.sendBroadcastAction("is_downloading");
		                        // When listen_and_put is on, the song is marked status 0 and the
		                        // adapter's list is handed to mainFragment.songList, so the next
		                        // bind shows its download-pressed icon.
		                        if ((((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).getStatus() != 2)
		                        		&& isDownload) {	// 是否在线播放即下载
		                            ((MusicSong) adapter.songs.get(position - adapter.secondCount - adapter.cursorCount)).setStatus(0);
		                            adapter.mainFragment.songList = adapter.songs;
		                        }
	                        }
                        }
                        
                        // Playback only moves when the fragment has an id for this position; with
                        // 12 songIds, positions 0 to 11 proceed and 12 does not.
                        if (adapter.mainFragment.songIds.length > position) {
                        	adapter.mainFragment.lastPosition = adapter.mainFragment.currentPosition;
                        	adapter.mainFragment.reloading = true;
                        	// lastPosition keeps the old index and reloading is set before
                        	// currentPosition changes, so the fragment can tell a reload from a
                        	// normal track change.
                        	adapter.mainFragment.currentPosition = position;
                        	
                        	// previous() is called only after currentPosition holds the tapped
                        	// position.
                        	adapter.playerService.previous();
                        	
                    		// Message.obtain(Message) sends a copy of a what=3 message to the
                    		// fragment's UI handler.
                    		adapter.mainFragment.uiHandler
                    		        .sendMessage(Message.obtain(adapter.mainFragment.uiHandler.obtainMessage(3)));
                        }
                    }
                    // Logged for both branches, unless an earlier call in the try threw.
                    LogUploader.recordClick(adapter.context, "mMusicFilesListView", "music_player_list_item_view", position, 
                    		adapter.playerService.getArtist() + "-" + adapter.playerService.getSongTitle());
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
                break;
            // On ACTION_CANCEL, if a press was recorded, it restores that row: the playing style
            // if it is the current track, the normal style otherwise.
            case MotionEvent.ACTION_CANCEL:
                // Uses pressedPosition rather than this listener's position, because the row to
                // restore is the one recorded on ACTION_DOWN; -1 means no press is pending.
                if (adapter.pressedPosition != -1) {
                    if (adapter.pressedPosition == adapter.playingPosition) {
                        view.setBackgroundResource(R.drawable.music_list_play_state_bg);
                        title.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.music_list_item_play_text));
                        artist.setTextColor(adapter.context
                                .getResources().getColor(
                                        R.color.music_list_item_play_text));
                        if (adapter.pressedPosition < adapter.secondCount + adapter.cursorCount) {
                            sourceButton
	                           .setImageResource(R.drawable.music_item_phone_normal);
                        } else {
	                        if (((MusicSong) adapter.songs.get(adapter.pressedPosition - adapter.secondCount - adapter.cursorCount)).getStatus() == 2) {
	                            sourceButton
	                                    .setImageResource(R.drawable.music_item_phone_normal);
	                        } else if (((MusicSong) adapter.songs.get(adapter.pressedPosition - adapter.secondCount - adapter.cursorCount)).getStatus() == 0) {
	                            sourceButton
	                            		.setImageResource(R.drawable.music_item_download_pressed);
	                        } else {
	                            sourceButton
	                            		.setImageResource(R.drawable.music_item_download_normal);
	                        }
                        }
                    } else {
                        // A row that is not playing returns to the normal background and its
                        // separate title and artist colours.
                        view.setBackgroundResource(R.drawable.music_list_normal_bg);
                        title.setTextColor(adapter.context
                                .getResources()
                                .getColor(R.color.music_list_item_normal_title));
                        artist.setTextColor(adapter.context
                                .getResources()
                                .getColor(
                                        R.color.music_list_item_normal_artist));
                        if (adapter.pressedPosition < adapter.secondCount + adapter.cursorCount) {
                            sourceButton
	                           .setImageResource(R.drawable.music_item_phone_normal);
                        } else {
	                        if (((MusicSong) adapter.songs.get(adapter.pressedPosition - adapter.secondCount - adapter.cursorCount)).getStatus() == 2) {
	                            sourceButton
	                                    .setImageResource(R.drawable.music_item_phone_normal);
	                        } else if (((MusicSong) adapter.songs.get(adapter.pressedPosition - adapter.secondCount - adapter.cursorCount)).getStatus() == 0) {
	                        	sourceButton
	                        			.setImageResource(R.drawable.music_item_download_pressed);
	                        }  else {
	                            sourceButton
	                            		.setImageResource(R.drawable.music_item_download_normal);
	                        }
                        }
                    }
	            }
                // Cleared whether or not a row was restored; control then falls into default,
                // which only breaks.
                adapter.pressedPosition = -1;
            default:
                break;
        }

		// Consuming every event keeps the UP and CANCEL events coming to this row after DOWN.
		return true;
	}

}
