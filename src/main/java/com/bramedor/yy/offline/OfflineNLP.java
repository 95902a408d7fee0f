package com.bramedor.yy.offline;

import android.content.Context;

import com.bramedor.yy.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's own understanding of the commands that need no server: call or text a contact, open
 * an installed app, play or control local music, and phone settings (Wi-Fi, Bluetooth, airplane
 * mode, battery, brightness, volume, mobile data, location, date, network). It knows the names of
 * this phone's contacts (and their nicknames), apps and songs from diff(), which the uploads hand
 * the same data they send; it keeps them in its own file, which init reads back. chat() takes the
 * request JSON and answers in
 * the server's form, {"final_result":[item]}; a command it does not understand for sure gets an
 * empty final_result and a reject_type, so the request goes to the server when there is one.
 */
public class OfflineNLP {

	/** Lower-case name or nickname -> contact name as stored. */
	private static final Map<String, String> contacts = new HashMap<String, String>();
	/** Normalized app label -> label. */
	private static final Map<String, String> apps = new HashMap<String, String>();
	/** Lower-case song title -> title, and lower-case artist -> artist. */
	private static final Map<String, String> titles = new HashMap<String, String>();
	private static final Map<String, String> artists = new HashMap<String, String>();
	/** The local songs as the music list's keys "artist|title|folder" (lower case) -> lower-case title. */
	private static final Map<String, String> songs = new HashMap<String, String>();

	private static volatile boolean ready = false;

	private static final String PREFIX = "^(?:请|麻烦|帮我|我要|我想|小助手)*";
	private static final Pattern[] CALL = {
			Pattern.compile(PREFIX + "(?:打电话给|打给|呼叫|拨打|拨通|拨|call ?)(.+?)(?:的电话)?$"),
			Pattern.compile(PREFIX + "给(.+?)打(?:个|一个|一下)?电话$"),
			Pattern.compile(PREFIX + "打(.+?)的电话$") };
	private static final Pattern[] SMS = {
			Pattern.compile(PREFIX + "(?:发短信给|发信息给|发消息给|短信给)(.+?)(?:说|内容是|:|：|,|，)(.*)$"),
			Pattern.compile(PREFIX + "给(.+?)发(?:个|条|一条)?(?:短信|信息|消息)(?:说|内容是|:|：|,|，)?(.*)$"),
			Pattern.compile(PREFIX + "(?:发短信给|发信息给|发消息给|短信给)(.+)()$") };
	private static final Pattern OPEN = Pattern.compile(PREFIX + "(?:打开|启动|运行|开启|open ?)(.+)$");
	private static final Pattern PLAY = Pattern.compile(PREFIX
			+ "(?:播放|我想听|我要听|听|放|来)(?:一首|一曲|首|点|一下)?(.*?)(?:的歌曲|的歌|的音乐|这首歌|吧)?$");
	private static final Pattern NUMBER = Pattern.compile("^\\+?[0-9\\-]{3,20}$");

	private static final String[][] MUSIC_CONTROLS = {
			{ "暂停", "pause" }, { "暂停播放", "pause" }, { "暂停音乐", "pause" },
			{ "下一首", "next" }, { "下一曲", "next" }, { "换一首", "next" }, { "切歌", "next" },
			{ "上一首", "previous" }, { "上一曲", "previous" },
			{ "继续播放", "continue" }, { "继续", "continue" },
			{ "停止播放", "exit" }, { "关闭音乐", "exit" }, { "退出音乐", "exit" }, { "停止音乐", "exit" } };
	private static final String[] ANY_MUSIC = { "", "音乐", "歌", "歌曲", "本地音乐", "首歌", "点音乐", "我的音乐" };

	/** Setting words, their reply code and how the user names it back; the first that fits wins. */
	private static final Object[][] SETTINGS = {
			{ new String[] { "飞行模式" }, 69603, "飞行模式" },
			{ new String[] { "自动亮度" }, 69615, "自动亮度" },
			{ new String[] { "亮度", "屏幕" }, 69611, "屏幕亮度" },
			{ new String[] { "wifi", "wi-fi", "wlan", "无线网" }, 69601, "WiFi" },
			{ new String[] { "蓝牙" }, 69602, "蓝牙" },
			{ new String[] { "移动数据", "数据流量", "移动网络", "数据连接", "流量" }, 69616, "移动数据" },
			{ new String[] { "音量", "声音" }, 69613, "音量" },
			{ new String[] { "电量", "电池", "多少电" }, 69604, "电池" },
			{ new String[] { "gps", "定位", "位置服务" }, 69610, "定位" },
			{ new String[] { "日期", "时间设置", "设置时间" }, 69614, "日期和时间" },
			{ new String[] { "网络" }, 69618, "网络" } };
	private static final String[] OPEN_WORDS = { "打开", "开启", "启动", "开", "调亮", "调高", "最亮", "亮一点", "增大", "调大", "大一点", "大声" };
	private static final String[] CLOSE_WORDS = { "关闭", "关掉", "断开", "关", "调暗", "调低", "最暗", "暗一点", "减小", "调小", "小一点", "小声" };

	private static File store;

	/** Reads back the names diff() has kept; then chat() may be used. */
	public static void init(Context context) {
		synchronized (OfflineNLP.class) {
			store = new File(context.getFilesDir(), "offline_nlp.json");
			if (store.exists()) {
				try {
					FileInputStream in = new FileInputStream(store);
					byte[] bytes = new byte[(int) store.length()];
					int n = in.read(bytes);
					in.close();
					JSONObject saved = new JSONObject(new String(bytes, 0, Math.max(n, 0), "UTF-8"));
					load(contacts, saved.optJSONObject("contacts"));
					load(apps, saved.optJSONObject("apps"));
					load(titles, saved.optJSONObject("titles"));
					load(artists, saved.optJSONObject("artists"));
					load(songs, saved.optJSONObject("songs"));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		ready = true;
	}

	public static boolean isReady() {
		return ready;
	}

	/**
	 * Takes in the data the uploads send: contacts ("json_diff_contact"), apps ("json_diff_app")
	 * and music ("json_diff_music"). Each text holds lines "1\t..." for names added and "0\t..."
	 * for names gone; a text that starts with the line "2" is the whole list and replaces the old
	 * one. Empty arguments are skipped.
	 */
	public static synchronized void diff(String contactJson, String appJson, String musicJson) {
		String text = diffText(contactJson, "json_diff_contact");
		if (text != null) {
			if (text.startsWith("2\n")) {
				contacts.clear();
			}
			for (String[] f : lines(text)) {
				if (f.length >= 2) {
					if ("1".equals(f[0])) {
						HashSet nicks = new HashSet();
						if (f.length >= 3) {
							for (String n : f[2].split(",")) {
								nicks.add(n);
							}
						}
						addContact(contacts, f[1], nicks);
					} else if ("0".equals(f[0])) {
						contacts.values().removeIf(name -> name.equals(f[1]));
					}
				}
			}
		}
		text = diffText(appJson, "json_diff_app");
		if (text != null) {
			if (text.startsWith("2\n")) {
				apps.clear();
			}
			for (String[] f : lines(text)) {
				if (f.length >= 2) {
					if ("1".equals(f[0])) {
						addApp(apps, f[1]);
					} else if ("0".equals(f[0])) {
						apps.remove(normalize(f[1]));
					}
				}
			}
		}
		text = diffText(musicJson, "json_diff_music");
		if (text != null) {
			if (text.startsWith("2\n")) {
				titles.clear();
				artists.clear();
				songs.clear();
			}
			for (String[] f : lines(text)) {
				// "1\tfolder\ttitle[\tartist]"
				if (f.length >= 3) {
					String key = ((f.length >= 4 ? trim(f[3]) : "") + "|" + trim(f[2]) + "|" + trim(f[1])).toLowerCase();
					songs.remove(key);
					if ("1".equals(f[0])) {
						songs.put(key, trim(f[2]).toLowerCase());
						addSong(titles, artists, f[2], f.length >= 4 ? f[3] : null);
					} else if ("0".equals(f[0])) {
						titles.remove(f[2].toLowerCase());
					}
				}
			}
		}
		save();
	}

	private static void save() {
		if (store == null) {
			return;
		}
		try {
			JSONObject saved = new JSONObject();
			saved.put("contacts", new JSONObject(contacts));
			saved.put("apps", new JSONObject(apps));
			saved.put("titles", new JSONObject(titles));
			saved.put("artists", new JSONObject(artists));
			saved.put("songs", new JSONObject(songs));
			FileOutputStream out = new FileOutputStream(store);
			out.write(saved.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void load(Map<String, String> map, JSONObject json) throws JSONException {
		if (json != null) {
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.getString(key));
			}
		}
	}

	/** Understands the "input_str" of a request JSON and answers with a reply JSON in the server's form. */
	public static String chat(String requestJson) {
		String query = null;
		try {
			query = new JSONObject(requestJson).optString("input_str", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (query == null || trim(query).length() == 0) {
				return reject("empty");
			}
			String text = trim(StringUtils.toHalfWidthLowerCase(query));
			JSONObject item;
			synchronized (OfflineNLP.class) {
				item = understand(text);
			}
			if (item == null) {
				return reject("not_understood");
			}
			JSONObject reply = new JSONObject();
			reply.put("final_result", new JSONArray().put(item));
			// The music action reads its slots as reply parameters, so they stand at the top too.
			for (String key : new String[] { "music", "musician", "music_cmd", "music_recommend", "music_musician_match" }) {
				if (item.has(key)) {
					reply.put(key, item.get(key));
				}
			}
			return reply.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "{\"final_result\":[],\"reject_type\":\"error\"}";
		}
	}

	/**
	 * Whether the offline recognizer's text (the "input_str" of json) is a command this class
	 * understands; other text is too likely misheard to act on without the server.
	 */
	public static boolean checkReliable(String json) {
		try {
			return new JSONObject(chat(json)).getJSONArray("final_result").length() > 0;
		} catch (JSONException e) {
			return false;
		}
	}

	static JSONObject understand(String text) throws JSONException {
		// Messages, calls and apps come before settings, so a setting word in their text (a
		// message about the battery, say) does not turn them into a setting.
		JSONObject item;
		for (Pattern p : SMS) {
			Matcher m = p.matcher(text);
			if (m.matches()) {
				item = target(109, trim(m.group(1)));
				if (item != null) {
					String content = trim(m.group(2));
					if (content.length() > 0) {
						item.put("content", content);
					}
					item.put("answer", "好的，发短信给" + (item.has("name") ? item.getString("name") : item.getString("number")));
				}
				return item;
			}
		}
		for (Pattern p : CALL) {
			Matcher m = p.matcher(text);
			if (m.matches()) {
				item = target(105, trim(m.group(1)));
				if (item != null) {
					item.put("answer", "正在呼叫" + (item.has("name") ? item.getString("name") : item.getString("number")));
				}
				return item;
			}
		}
		Matcher m = OPEN.matcher(text);
		if (m.matches()) {
			String label = apps.get(normalize(stripAppWord(m.group(1))));
			if (label == null) {
				return understandSetting(text);
			}
			return code(23201).put("name", label).put("name_type", 1).put("answer", "正在打开" + label);
		}
		item = understandSetting(text);
		if (item != null) {
			return item;
		}
		return understandMusic(text);
	}

	/** Reply for a call (105) or a message (109) to a known contact or to a number; null if neither. */
	private static JSONObject target(int cmd, String who) throws JSONException {
		if (NUMBER.matcher(who).matches()) {
			return code(cmd).put("number", who.replace("-", ""));
		}
		String name = contacts.get(who.toLowerCase());
		if (name == null) {
			return null;
		}
		return code(cmd).put("name", name).put("name_type", 1);
	}

	private static JSONObject understandSetting(String text) throws JSONException {
		for (Object[] setting : SETTINGS) {
			String word = firstIn(text, (String[]) setting[0]);
			if (word == null) {
				continue;
			}
			int cmd = (Integer) setting[1];
			String what = (String) setting[2];
			String rest = text.replace(word, "");
			String open = firstIn(rest, OPEN_WORDS);
			String close = firstIn(rest, CLOSE_WORDS);
			if (cmd == 69604 || cmd == 69610 || cmd == 69614) {
				// The battery card and the settings screens need no words.
				return code(cmd);
			}
			if (open == null && close == null) {
				return null;
			}
			boolean on = close == null || (open != null && rest.indexOf(open) < rest.indexOf(close));
			if (cmd == 69613) {
				return code(cmd).put("cmd", on ? "add" : "reduce").put("answer", on ? "音量已调大" : "音量已调小");
			}
			if (cmd == 69611) {
				return code(cmd).put("cmd", on ? "open" : "close").put("answer", on ? "屏幕已调到最亮" : "屏幕已调到最暗");
			}
			return code(cmd).put("cmd", on ? "open" : "close").put("answer", (on ? "已为您打开" : "已为您关闭") + what);
		}
		return null;
	}

	private static JSONObject understandMusic(String text) throws JSONException {
		for (String[] control : MUSIC_CONTROLS) {
			if (text.equals(control[0])) {
				return code(18101).put("music_cmd", control[1]);
			}
		}
		Matcher m = PLAY.matcher(text);
		if (!m.matches()) {
			return null;
		}
		String what = trim(m.group(1));
		for (String any : ANY_MUSIC) {
			if (what.equals(any)) {
				return withSongs(code(18101).put("music_cmd", "play").put("answer", "为您播放本地音乐"), null, null);
			}
		}
		String artist = artists.get(what);
		String title = titles.get(what);
		int de = what.indexOf('的');
		if (artist == null && title == null && de > 0) {
			artist = artists.get(what.substring(0, de));
			title = titles.get(what.substring(de + 1));
			if (artist == null || title == null) {
				return null;
			}
		}
		if (artist == null && title == null) {
			return null;
		}
		JSONObject item = code(18101).put("music_cmd", "play");
		if (title != null) {
			item.put("music", title);
		}
		if (artist != null) {
			item.put("musician", artist);
		}
		withSongs(item, title, artist);
		if (artist != null && title != null) {
			// As the server's answer: whether one of the phone's songs by this singer has this title.
			item.put("music_musician_match", String.valueOf(item.has("music_recommend")));
		}
		return item.put("answer", "为您播放" + (artist != null ? artist : "") + (artist != null && title != null ? "的" : "")
				+ (title != null ? title : ""));
	}

	/** Lists the local songs of this title and artist (null: any) as the server does, for the music list to find. */
	private static JSONObject withSongs(JSONObject item, String title, String artist) throws JSONException {
		StringBuilder found = new StringBuilder();
		for (Map.Entry<String, String> song : songs.entrySet()) {
			if ((title == null || song.getValue().equals(title.toLowerCase()))
					&& (artist == null || song.getKey().startsWith(artist.toLowerCase() + "|"))) {
				found.append(found.length() > 0 ? "\t" : "").append(song.getKey());
			}
		}
		return found.length() > 0 ? item.put("music_recommend", found.toString()) : item;
	}

	private static JSONObject code(int cmd) throws JSONException {
		return new JSONObject().put("cmd_id", cmd);
	}

	private static String reject(String reason) throws JSONException {
		return new JSONObject().put("final_result", new JSONArray()).put("reject_type", reason).toString();
	}

	private static void addContact(Map<String, String> map, String name, HashSet nicknames) {
		if (name == null || trim(name).length() == 0) {
			return;
		}
		name = trim(name);
		map.put(name.toLowerCase(), name);
		if (nicknames != null) {
			for (Object n : nicknames) {
				if (n != null && trim(n.toString()).length() > 0) {
					map.put(trim(n.toString()).toLowerCase(), name);
				}
			}
		}
	}

	private static void addApp(Map<String, String> map, String label) {
		if (label != null && trim(label).length() > 0) {
			map.put(normalize(label), trim(label));
		}
	}

	private static void addSong(Map<String, String> t, Map<String, String> r, String title, String artist) {
		if (title != null && trim(title).length() > 0) {
			t.put(trim(title).toLowerCase(), trim(title));
		}
		if (artist != null && trim(artist).length() > 0 && !"<unknown>".equals(artist)) {
			r.put(trim(artist).toLowerCase(), trim(artist));
		}
	}

	/** As AppListUploader.getAppsByNames compares names: no white space, half-width, lower case. */
	private static String normalize(String s) {
		return StringUtils.toHalfWidthLowerCase(s.replaceAll("\\s+", ""));
	}

	private static String stripAppWord(String s) {
		return s.replaceAll("(这个)?(应用程序|应用|软件|程序|客户端)$", "");
	}

	private static String firstIn(String text, String[] words) {
		for (String w : words) {
			if (text.contains(w)) {
				return w;
			}
		}
		return null;
	}

	/** Strips white space and the punctuation speech and typing leave at both ends. */
	private static String trim(String s) {
		return s == null ? "" : s.replaceAll("^[\\s,.!?，。！？、~]+|[\\s,.!?，。！？、~]+$", "");
	}

	private static String diffText(String json, String key) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			return o.has(key) ? o.getString(key) : null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static List<String[]> lines(String text) {
		List<String[]> result = new java.util.ArrayList<String[]>();
		for (String line : text.split("\n")) {
			if (line.length() > 0) {
				result.add(line.split("\t"));
			}
		}
		return result;
	}
}
