package com.bramedor.yy.music;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicUploader {
	
	public synchronized static int uploadMusic(MainActivity context){
		return uploadMusic(context,false);
	}
	
	/**
	 * Scans local music and diffs it against music.bak, or sends the whole list in full mode. It
	 * sends the result as a type 5 request. A 300 reply makes the scan the new baseline; a -2
	 * reply to a diff triggers one full retry. It returns -1 on every path.
	 */
	public synchronized static int uploadMusic(MainActivity context, boolean isFullMode) {

		HashMap savedMusic = null;
		List newMusic = scanLocalMusic(context);
		// A one-element array serves as an out-parameter that buildDiffJson fills.
		boolean[] hasDiff = {false};

		try {
			if (!isFullMode) {
				savedMusic = loadSavedMusic(context);
			} else {
				savedMusic = null;
			}
			JSONObject diff = buildDiffJson(context.getApplicationContext(),
					newMusic, savedMusic, hasDiff);		

			String musicDiff = diff.toString();			
			OfflineNLP.diff("", "", musicDiff);
			SpeechRequest speechRequest = new SpeechRequest(MainActivity.getDeviceId(context),
					5, musicDiff);
			final Json2Response res = RooterClient.send(speechRequest);
			if (res != null) {
				int responseCmdId = res.getCmdId();
				if (responseCmdId == -2) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("upLoadDiffMusicSongs", String.valueOf(responseCmdId));
					LogUploader.recordDataType(context, params);
				}

				if(responseCmdId == 300) {
					// hasDiff is also true whenever the "2\n" full header was written, so a full
					// upload is always saved.
					if(hasDiff[0]) {
						saveMusicList(newMusic != null ? newMusic : new ArrayList(), context);
					}					
				} else if (!isFullMode && responseCmdId == -2) {
					// Retry with a full upload instead of a diff
					diff = buildDiffJson(context.getApplicationContext(),
							newMusic, null, hasDiff);
					musicDiff = diff.toString();				
					speechRequest = new SpeechRequest(
							MainActivity.getDeviceId(context),
							5,
							musicDiff);
					final Json2Response data = RooterClient
							.send(speechRequest);
					if (data != null) {
						responseCmdId = data.getCmdId();

						if (responseCmdId == -2) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("upLoadDiffMusicSongs", String.valueOf(responseCmdId));
							LogUploader.recordDataType(context, params);
						}
						// The retry saves on 300 regardless of hasDiff.
						if (data.getCmdId() == 300) {
							saveMusicList(newMusic != null ? newMusic : new ArrayList(), context);
						}
					} else {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("upLoadDiffMusicSongs", "null");
						LogUploader.recordDataType(context, params);
					}
				}

			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("upLoadDiffMusicSongs", "null");
				LogUploader.recordDataType(context, params);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Overwrites the private file music.bak with one line per song: folder, title, artist and file
	 * name, separated by tabs. It returns 0 on success, and 1 on a null list or an IOException.
	 * Every field must be free of tabs and newlines, or parseSongLine cannot read
	 * the line back.
	 */
	public synchronized static int saveMusicList(List musicList, Context context) {
		if (musicList == null) {
			return 1;
		}

		BufferedWriter writer = null;

		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("music.bak", Context.MODE_PRIVATE)));
			Iterator iter = musicList.iterator();
			while (iter.hasNext()) {
				SongEntry music = (SongEntry) iter.next();
				writer.write(music.getFolder() + "\t" + music.getTitle() + "\t"
						+ music.getArtist() + "\t" + music.getFileName());
				writer.write('\n');
				writer.flush();
			}

			writer.close();
			return 0;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}

		return 1;
	}

	/**
	 * Returns the name of the directory holding the file. For example, "/sdcard/music/a.mp3" gives
	 * "music". A path without a slash makes substring throw, and the method returns null.
	 */
	public static String getParentFolderName(String path) {
		try {
			String content = path;
			int firstDirLength = content.lastIndexOf("/");
			String firstDir = content.substring(0, firstDirLength);
			int parentDirLength = firstDir.lastIndexOf("/");
			String parentDir = firstDir.substring(parentDirLength + 1);
			return parentDir;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Collects existing mp3 files longer than 60 seconds, ordered by title key. Equal entries are
	 * kept once, in first-seen order. It returns null rather than an empty list when nothing
	 * matches. Any exception ends the scan with whatever was collected so far.
	 */
	public static List scanLocalMusic(Context context) {
		List result = null;
		Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		final String[] columns = { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DISPLAY_NAME };
		HashMap<SongEntry, Integer> musicSet = null;
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(audioUri, columns,
					"duration > 60*1000", null, MediaStore.Audio.Media.TITLE_KEY);

			if (cur != null) {
				int songCount = cur.getCount();
				for (int i = 0; i < songCount; i++) {
					cur.moveToPosition(i);
					String data = cur.getString(cur
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					File exist = new File(data);
					if (!exist.exists()) {
						continue;
					}
					// The lowercased path drives both the extension check and the folder name, so
					// stored folder names are lower case.
					String temp = data.toLowerCase();
					if (temp.endsWith("mp3")) {
						// UNIX_PATH 文件夹路径 TITLE 歌曲名 ARTIST 艺术家 DISPLAY_NAME 歌名
						String foldername = new String(getParentFolderName(temp)
								.getBytes("utf-8"));
						String title = new String(cur.getString(
								cur.getColumnIndex(MediaStore.Audio.Media.TITLE))
								.getBytes("utf-8"));
						String artist = new String(cur.getString(
								cur.getColumnIndex(MediaStore.Audio.Media.ARTIST))
								.getBytes("utf-8"));
						String filename = new String(cur.getString(
								cur.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
								.getBytes("utf-8"));

						if (artist != null) {
							// For an "<unknown>" artist, the title is split at its last hyphen.
							// "Song-Singer" becomes title "Song" and artist "Singer". Spaces
							// around the hyphen are kept.
							if (artist.equals("<unknown>") && title != null
									&& title.indexOf("-") != -1) {

								int splitIndex = title.lastIndexOf("-");
								String identifiedArtist = title
										.substring(splitIndex + 1);
								String identifiedTitle = title.substring(0,
										splitIndex);

								artist = identifiedArtist;
								title = identifiedTitle;
							}
						}

						SongEntry toAdd = new SongEntry(foldername, title,
								artist, filename);

						// Both collections are created lazily, so result stays null until the
						// first match.
						if (result == null) {
							result = new ArrayList();
							musicSet = new HashMap<SongEntry, Integer>();
						}
						if (!musicSet.containsKey(toAdd)) {
							result.add(toAdd);
							musicSet.put(toAdd, Integer.valueOf(0));
						}

					}
				}
				cur.close();
				cur = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cur != null) {
				cur.close();
			}
		}

		return result;
	}

	/**
	 * Produces lines "1\tfolder\ttitle[\tartist]" for added songs and "0\t..." for removed ones.
	 * Without a saved list, the text starts with the header "2\n" and every song counts as added.
	 * Matched entries in savedMusic are changed to 1.
	 */
	public static JSONObject buildDiffJson(Context context, List newMusic,
			HashMap savedMusic, boolean[] hasDiff) {
		StringBuilder diff = new StringBuilder();
		if (savedMusic == null) {
			diff.append("2\n");
		}

		if ((newMusic != null) && (!newMusic.isEmpty())) {
			Iterator iter = newMusic.iterator();
			while (iter.hasNext()) {
				SongEntry temp = (SongEntry) iter.next();
				if ((savedMusic == null) || (!savedMusic.containsKey(temp))) {
					// No separator goes before the first line or right after the header, which
					// already ends in a newline.
					if ((diff.length() > 0)
							&& (!diff.toString().equals("2\n"))) {
						diff.append("\n");
					}
					diff.append("1\t" + temp.getFolder() + "\t"
							+ temp.getTitle());
					if (temp.getArtist() != null
							&& !"".equals(temp.getArtist())) {
						diff.append("\t" + temp.getArtist());
					}
				} else {
					// This mutates the caller's map. Saved entries still at 0 afterwards are
					// reported as removed.
					savedMusic.put(temp, Integer.valueOf(1));
				}
			}
		}

		if ((savedMusic != null) && (!savedMusic.isEmpty())) {
			Iterator iter = savedMusic.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Integer status = (Integer) entry.getValue();
				if (status.intValue() != 1) {
					if ((diff.length() > 0)
							&& (!diff.toString().equals("2\n"))) {
						diff.append("\n");
					}
					diff.append("0\t" + ((SongEntry) entry.getKey()).getFolder()
							+ "\t" + ((SongEntry) entry.getKey()).getTitle());
					if (((SongEntry) entry.getKey()).getArtist() != null
							&& !"".equals(((SongEntry) entry.getKey())
									.getArtist())) {
						diff.append("\t"
								+ ((SongEntry) entry.getKey()).getArtist());
					}
				}
			}
		}

		if (diff.length() == 0) {
			hasDiff[0] = false;
		} else {
			hasDiff[0] = true;
		}

		JSONObject parameters = new JSONObject();
		try {
			parameters.put("client_version", context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 16384).versionCode);
			parameters.put("type", 5);
			parameters.put("json_diff_music", diff.toString());
			if (savedMusic != null) {
				// Gives the size of the saved baseline, or -1 when there is none.
				parameters.put("music_count", savedMusic.size());
			} else {
				parameters.put("music_count", -1);
			}
			if (newMusic != null) {
				parameters.put("music_count_new", newMusic.size());
			} else {
				parameters.put("music_count_new", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return parameters;
	}

	/**
	 * Needs at least four tab-separated fields, which may be empty; fewer throw
	 * ArrayIndexOutOfBoundsException. Extra fields are ignored.
	 */
	public static SongEntry parseSongLine(String line) {
		String[] tokens = line.split("\t", -1);
		return new SongEntry(tokens[0], tokens[1], tokens[2], tokens[3]);
	}

	/**
	 * Returns null when the file is missing or has no non-empty lines. buildDiffJson then treats
	 * the upload as full. Every entry starts at 0 for diff marking. A line that fails to parse
	 * stops reading, and the entries already read are kept.
	 */
	public static HashMap loadSavedMusic(Context context) {
		HashMap result = null;
		BufferedReader reader = null;
		try {			
			if (MusicState.fileExists("music.bak", context)) {
				reader = new BufferedReader(new InputStreamReader(context
						.openFileInput("music.bak")));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if (line.length() == 0) {
						continue;
					}
					if (result == null) {
						result = new HashMap();
					}
					SongEntry newSong = parseSongLine(line.trim());
					result.put(newSong, 0);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

}
