/*
 * Turns a music command in settings into a MediaStore query and player state held in the
 * MusicState singleton. execute() reads the command id and its parameters, records them in
 * MusicState, builds an SQL selection for the external audio table, and queries it. It then passes
 * the cursor and a tab-separated recommendation string to parseSongs. parseSongs wraps the cursor
 * in a MusicCursorWrapper kept in songCursor and splits network songs into a first page and an
 * overflow list. execute() installs songCursor and that page in MusicState, then stores the result
 * code and settings in SessionState.
 */
package com.bramedor.yy.core.action;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class MusicPlayAction extends BaseTask {
	
	/**
	 * When true, the page shrinks to 10 songs and the existing main panel is not closed before it
	 * is replaced.
	 */
	private boolean reuseCursor = false;
	private int pageSize = 30;
	/**
	 * Rebuilt by parseSongs, then installed by execute() as the MusicState main panel.
	 */
	private MusicCursorWrapper songCursor = null;
	
	public MusicPlayAction(boolean reuseCursor) {
		this.reuseCursor = reuseCursor;
	}
	
	/**
	 * Splits songsStr on tabs into songs, and each song on '|' into artist, title and path; two
	 * fields mean title and path with a placeholder artist. A song whose path is not a network URL
	 * goes into a map from its raw token to its position, which is handed to the cursor wrapper.
	 * Network songs are numbered after the wrapper's rows. Each goes to the returned list while
	 * its number is below pageSize, and to MusicState's search results from there on. Returns null
	 * when no song landed in the first page.
	 */
	public ArrayList parseSongs(Cursor data, String songsStr) {
		
		// songs beyond the page size
		ArrayList items = null;		
		// songs within the page size
		ArrayList dataList = null;
		
		// Holds the position of the next network song among all listed rows; it starts at the
		// cursor count minus the mode, and the first network song resets it to the wrapper's
		// count.
		int offset = 0;
		Map<String, Integer> base = null;
		base = new HashMap<String, Integer>();
		if (data != null) {
			int count = data.getCount();
			int mode = MusicState.getInstance().getMode();
			try {
				offset = count - mode;
			} catch (Exception e) {
				e.printStackTrace();
				return items;
			}
		}
			
		try {
		
			StringTokenizer st = new StringTokenizer(songsStr, "\t");
			String tmpSong = null;
			StringTokenizer st2 = null;
			int i = 0;
			MusicSong song = null;
			boolean needSong = true;
			
			while (st.hasMoreTokens()) {
				tmpSong = st.nextToken();
				
				st2 = new StringTokenizer(tmpSong, "|");
				
				song = new MusicSong();
				
				if (st2.countTokens() == 3) {
					song.setArtist(st2.nextToken());
					song.setTitle(st2.nextToken());
					
					String path = st2.nextToken();
					
					if (!URLUtil.isNetworkUrl(path)) {
						// A local song keeps its index i, which counts every two- or three-field
						// song, and is skipped without advancing offset.
						base.put(tmpSong, i);
						i++;
						continue;
					}
					
					// The wrapper is built once, at the first network song, from the cursor and
					// the base map; numbering then continues after its rows.
					if (needSong) {
						songCursor = new MusicCursorWrapper(data, base);
						offset = songCursor.getCount();
						needSong = false;
					}
					song.setPath(path);
					song.setRank(1);
					i++;
				} else if (st2.countTokens() == 2) {
					song.setArtist("未知");
					song.setTitle(st2.nextToken());
					
					String path = st2.nextToken();
					
					if (!URLUtil.isNetworkUrl(path)) {
						base.put(tmpSong, i);
						i++;
						continue;
					}
					
					if (needSong) {
						songCursor = new MusicCursorWrapper(data, base);
						offset = songCursor.getCount();
						needSong = false;
					}
					song.setPath(path);
					song.setRank(1);
					i++;
				} 
				
				// Example with pageSize 30 and a wrapper of 28 rows: the first two network songs
				// get offsets 28 and 29 and join dataList, and the third gets 30 and goes to
				// items.
				if (offset >= pageSize) {
					if (items == null) items = new ArrayList();
					items.add(song);
				} else  {
					if (dataList == null) {
						dataList = new ArrayList();
					}
					dataList.add(song);
				}
				
				offset++;
			}
			
			// With no network song at all, the wrapper is still built, now with every local entry
			// in the map.
			if (needSong) {
				songCursor = new MusicCursorWrapper(data, base);
			}
			
			// Search results become an empty list rather than null when nothing overflowed.
			if (items == null) items = new ArrayList();
			
			MusicState.getInstance().setSearchResults(items);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dataList;
	}
	
	@Override
	public void execute()  {
		
		Cursor result = null;
		ArrayList dataList = null;
		String selec = null;
		String songsStr = null;
		
		// mode saved by a play command, restored when continuing
		int mode = 0;
		
		String earlyMusicSavePath = null;
		
		int actionCode = settings.getCmdId();
		
		if (reuseCursor) {
			pageSize = 10;
		}
		
		MusicState.getInstance().setMaxItems(pageSize);
			
		// 18101 is a plain play or control command: missing parameters become empty strings, and a
		// missing music_cmd means play.
		if (actionCode == 18101) {
			earlyMusicSavePath = settings.getParam("music");
			if (earlyMusicSavePath == null) {
				earlyMusicSavePath = "";
			}
			MusicState.getInstance().setSavePath(earlyMusicSavePath);
			

			String searchKeyword = settings.getParam("musician");

			if (searchKeyword == null) {
				searchKeyword = "";
			}

			MusicState.getInstance().setSearchKeyword(searchKeyword);


			String cmd = settings.getParam("music_cmd");
			if (cmd == null) {
				cmd = "play";
			}
			
			String sourceName = settings.getParam("list");
			if (sourceName == null) {
				sourceName = "";
			}
			
			
			MusicState.getInstance().setSourceName(sourceName);
			
			
			
			String style = null;
			songsStr = settings.getParam("music_recommend");

			if (songsStr == null) {
				songsStr ="";
			}
			
			String musicMatch = settings.getParam("music_musician_match");

			if (musicMatch == null) {
				musicMatch = "";
			}
			 style = settings.getParam("style");

			if (style == null) {
				style ="";
			}
			
			// A named list overrides everything else: it selects files whose path contains the
			// name, sets page size 1 and clears loading.
			if (!"".equals(sourceName)) {
				MusicState.getInstance().setRepeatMode(1);
				MusicState.getInstance().setMode(0);
				selec = "lower(" + MediaStore.Audio.Media.DATA + ") like " + DatabaseUtils.sqlEscapeString("%" + sourceName + "%");
				MusicState.getInstance().setPageSize(1);
				MusicState.getInstance().setLoading(false);
				MusicState.getInstance().setOffset(0);
			} else {
				MusicState.getInstance().setPageSize(2);
				if (cmd.equals("play")) {
					MusicState.getInstance().setRepeatMode(1);
					
					mode = MusicState.getInstance().getMode();
					
					MusicState.getInstance().setMode(0);
					MusicState.getInstance().setLoading(false);
					MusicState.getInstance().setOffset(0);
					
					
					// Each of the four combinations of empty or non-empty save path and keyword
					// picks a selection and a current index and page count; for example, keyword
					// "abc" with no save path matches artist or title containing abc, with index 1
					// and page count 0.
					if ("".equals(earlyMusicSavePath) && !"".equals(searchKeyword)) {
						selec = 
							MediaStore.Audio.Media.ARTIST + " like " + DatabaseUtils.sqlEscapeString("%" + searchKeyword + "%")
							+ " or " + MediaStore.Audio.Media.TITLE + " like " + DatabaseUtils.sqlEscapeString("%" + searchKeyword + "%");
						MusicState.getInstance().setCurrentIndex(1);
						MusicState.getInstance().setPageCount(0);
					} else if (!"".equals(earlyMusicSavePath) && "".equals(searchKeyword)) {
						selec = "title like " + DatabaseUtils.sqlEscapeString("%" + earlyMusicSavePath + "%");
						MusicState.getInstance().setCurrentIndex(0);
						MusicState.getInstance().setPageCount(1);
					} else if ("".equals(earlyMusicSavePath) && "".equals(searchKeyword)) {
						if ("".equals(style)) {
							selec = MediaStore.Audio.Media.DATA + " like '%.mp3%'";
							MusicState.getInstance().setCurrentIndex(0);
							MusicState.getInstance().setPageCount(0);
						} else {
							// A style without a path or keyword leaves selec null, so no query
							// runs and parseSongs receives a null cursor.
							MusicState.getInstance().setCurrentIndex(1);
							MusicState.getInstance().setPageCount(1);
						}
						
					} else if (!"".equals(earlyMusicSavePath) && !"".equals(searchKeyword)) {
						// Only the literal "true" enables the exact-artist match; any other value
						// searches titles by save path and turns repeat on.
						if (musicMatch.equals("true")) {		
							selec = "((artist = " + DatabaseUtils.sqlEscapeString(searchKeyword) + ")"
									+ " or (title like " + DatabaseUtils.sqlEscapeString("%" + searchKeyword + "%") + "))"
									+ " and  (title like " + DatabaseUtils.sqlEscapeString("%" + earlyMusicSavePath + "%") + ")";							
							MusicState.getInstance().setCurrentIndex(1);
							MusicState.getInstance().setPageCount(1);
						} else {
							MusicState.getInstance().setRepeatEnabled(true);
							selec = "title like " + DatabaseUtils.sqlEscapeString("%" + earlyMusicSavePath + "%");
							MusicState.getInstance().setCurrentIndex(1);
							MusicState.getInstance().setPageCount(2);
						}
					}
				} else if (cmd.equals("pause")) {
					MusicState.getInstance().setLoading(true);
					MusicState.getInstance().setOffset(3);
				} else if (cmd.equals("previous")) {
					MusicState.getInstance().setLoading(true);
					MusicState.getInstance().setOffset(1);
				} else if (cmd.equals("next")) {
					MusicState.getInstance().setLoading(true);
					MusicState.getInstance().setOffset(2);
				} else if (cmd.equals("continue")) {
					MusicState.getInstance().setMode(0);
					MusicState.getInstance().setLoading(true);
					MusicState.getInstance().setOffset(4);
				} else if (cmd.equals("exit")) {
					MusicState.getInstance().setLoading(true);
					MusicState.getInstance().setOffset(5);
				}
			}
			
			
			resultCode = 18101;
		} else if (actionCode == 18301) {
			MusicState.getInstance().setRepeatMode(1);
			MusicState.getInstance().setMode(0);
			earlyMusicSavePath = settings.getParam("music");



			if (earlyMusicSavePath == null) {
				earlyMusicSavePath = "";
			}
			MusicState.getInstance().setSavePath(earlyMusicSavePath);
			
			
			String searchKeyword = settings.getParam("musician");

			if (searchKeyword == null) {
				searchKeyword = "";
			}

			MusicState.getInstance().setSearchKeyword(searchKeyword);
			
			String advanceTit = settings.getParam("music_qc");

			if (advanceTit == null) {
				advanceTit = "";
			}

			String advanceSer = settings.getParam("musician_qc");

			if (advanceSer == null) {
				advanceSer = "";
			}

			String cmd = settings.getParam("music_cmd");
			if (cmd == null) {
				cmd = "play";
			}
			
			songsStr = settings.getParam("music_recommend");

			if (songsStr == null) {
				songsStr ="";
			}

			// looked up but not used
			settings.getParam("music_exist");
			
			if (cmd.equals("play")) {
				if ("".equals(advanceTit) && !"".equals(advanceSer)) {

					if (!"".equals(earlyMusicSavePath)) {
						selec = MediaStore.Audio.Media.TITLE + " like " + DatabaseUtils.sqlEscapeString("%" + earlyMusicSavePath + "%");
						MusicState.getInstance().setCurrentIndex(2);
						MusicState.getInstance().setPageCount(1);
					} else {

						if (songsStr != null && !"".equals(songsStr)) {
							selec = MediaStore.Audio.Media.ARTIST + " like " + DatabaseUtils.sqlEscapeString("%" + advanceSer + "%");
						} else {
							selec = MediaStore.Audio.Media.DATA + " like '%.mp3%'";
						}

						MusicState.getInstance().setCurrentIndex(2);
						MusicState.getInstance().setPageCount(0);
					}
				} else if (!"".equals(advanceTit) && "".equals(advanceSer)) {

					if (!"".equals(searchKeyword)) {
						MusicState.getInstance().setRepeatEnabled(false);
						selec = 
							MediaStore.Audio.Media.TITLE + " like " + DatabaseUtils.sqlEscapeString("%" + searchKeyword + "%")
							+ " or " + MediaStore.Audio.Media.ARTIST + " like " + DatabaseUtils.sqlEscapeString("%" + searchKeyword + "%");
						MusicState.getInstance().setCurrentIndex(1);
						MusicState.getInstance().setPageCount(2);
					} else {
						if (songsStr != null && !"".equals(songsStr)) {
							selec = MediaStore.Audio.Media.TITLE + " like " + DatabaseUtils.sqlEscapeString("%" + advanceTit + "%");
						} else {
							selec = MediaStore.Audio.Media.DATA + " like '%.mp3%'";
						}


						MusicState.getInstance().setCurrentIndex(0);
						MusicState.getInstance().setPageCount(2);
					}
				} else if (!"".equals(advanceTit) && !"".equals(advanceSer)){

					selec = MediaStore.Audio.Media.DATA + " like '%.mp3%'";
					MusicState.getInstance().setCurrentIndex(2);
					MusicState.getInstance().setPageCount(2);
				}
			}
			
									
			resultCode = 18301;
		} else if (actionCode == 18401) {
			int repeatMode = MusicState.getInstance().getRepeatMode();
			repeatMode++;
			MusicState.getInstance().setRepeatMode(repeatMode);

			songsStr = settings.getParam("music_recommend");
			if (songsStr == null) {
				songsStr = "";
			}

			resultCode = 18401;
		} 
		
		// Runs for every command except an 18101 that left MusicState loading, which covers the
		// pause through exit controls.
		if (actionCode != 18101 || !MusicState.getInstance().isLoading()) {
			try {
				// "".endsWith(songsStr) is true only for an empty string, so this branch needs a
				// non-empty recommendation list.
				if (!"".endsWith(songsStr)) {
					if (selec != null) {
						Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI; 
						String[] cols = new String[] { MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.DATA,
								MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media.DURATION,
								MediaStore.Audio.Media.DISPLAY_NAME};

						// Every selection is wrapped to drop tracks of 60 seconds or less; for
						// example, a 45000 ms or a 60000 ms clip never appears.
						selec = "(" + selec + ") and duration > 60*1000";
							

						ContentResolver resolver = context.getContentResolver();
						result = resolver.query(uri, 
								cols, selec, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
					}
					
					if (actionCode == 18401) {
						result = MusicState.getInstance().getMainPanel();
					}
					
					dataList = parseSongs(result, songsStr);
					
					if (dataList == null) {
						dataList = new ArrayList();
					}
					
					// Both branches install songCursor and the page; they differ only in the dirty
					// flag set for 18401, which is true when the cursor or the page has rows.
					if ((result != null && result.getCount() > 0) || (dataList != null && dataList.size() > 0)) {

						
						try {
							// The old panel is closed only outside reuse mode and only when
							// isCursorNull() reports true; errors while closing are ignored.
							if (!reuseCursor) {
								if (MusicState.getInstance().getMainPanel() != null) {
									if (MusicState.getInstance().getMainPanel().isCursorNull()) {	
										MusicState.getInstance().getMainPanel().close();
									}
								}
							}
						} catch (Exception e) {
							
						}
						MusicState.getInstance().setMainPanel(songCursor);
						MusicState.getInstance().setSongs(dataList);	
						if (actionCode == 18401) {
							MusicState.getInstance().setDirty(true);
						}
					} else {
						
						
						try {
							if (!reuseCursor) {
								if (MusicState.getInstance().getMainPanel() != null) {
									if (MusicState.getInstance().getMainPanel().isCursorNull()) {	
										MusicState.getInstance().getMainPanel().close();
									}
								}
							}
						} catch (Exception e) {
							
						}
						
						MusicState.getInstance().setMainPanel(songCursor);
						MusicState.getInstance().setSongs(dataList);	
						if (actionCode == 18401) {
							MusicState.getInstance().setDirty(false);
						}
						
					}
					
					
				} else {
					// Reached when there are no recommendations; this branch acts only when both a
					// main panel and a source name exist, and then sets the same offset 4 and
					// loading flag as the continue command.
					if (MusicState.getInstance().getMainPanel() != null) {
						if (MusicState.getInstance().getSourceName() != null) {
							MusicState.getInstance().setMode(mode);
							MusicState.getInstance().setOffset(4);
							MusicState.getInstance().setLoading(true);
						}
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// For a command id other than 18101, 18301 or 18401, resultCode keeps whatever value it
		// already had.
		SessionState.getInstance().code = resultCode;
		SessionState.getInstance().response = settings;
		
	}

}
