package com.bramedor.yy.stats;

import android.content.Context;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Usage events. Each record* call appends one JSON line to the log of its kind in the app's files;
 * uploadLog(kind) posts that log to the assistant server's log address and empties it once the
 * server has answered 200. Kinds: 0 usage (clicks, data, alarms, lock screen, first start),
 * 1 speech (recognition, requests, speech output), 2 music playback.
 */
public class LogUploader {

	public static final int LOG_USAGE = 0;
	public static final int LOG_SPEECH = 1;
	public static final int LOG_PLAYBACK = 2;

	static final String LOG_URL = "http://yy.voicecorp.example/log";

	private static final String[] FILE_NAMES = { "stat_usage.log", "stat_speech.log", "stat_playback.log" };

	public static void recordClick(Context context, String page, String item, int position, String extra) {
		record(context, LOG_USAGE, event("click").put("page", page).put("item", item)
				.put("pos", position).put("extra", extra));
	}

	public static void recordDataType(Context context, Map data) {
		Event e = event("data");
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			e.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		record(context, LOG_USAGE, e);
	}

	public static void recordFirstStart(Context context) {
		record(context, LOG_USAGE, event("first_start"));
	}

	public static void recordLockUv(Context context) {
		record(context, LOG_USAGE, event("lock_uv"));
	}

	public static void recordAlarm(Context context, int type, long time) {
		record(context, LOG_USAGE, event("alarm").put("type", type).put("ring_time", time));
	}

	public static void recordCommandType(Context context, Json2Response response, String sessionTag, int mode,
			String requestId, String source) {
		Event e = event("command").put("session", sessionTag).put("mode", mode)
				.put("request_id", requestId).put("source", source);
		if (response != null) {
			e.put("cmd_id", response.getCmdId());
		}
		record(context, LOG_SPEECH, e);
	}

	/** The lock screen's form: the recognizer's start and end times instead of mode and source. */
	public static void recordCommandType(Context context, Json2Response response, String sessionTag,
			String requestId, long startTime, long endTime) {
		Event e = event("command").put("session", sessionTag).put("request_id", requestId)
				.put("start", startTime).put("end", endTime).put("source", "keylocker");
		if (response != null) {
			e.put("cmd_id", response.getCmdId());
		}
		record(context, LOG_SPEECH, e);
	}

	/** request is the SpeechRequest sent; the reply and the time it took are what is kept. */
	public static void recordRequestResult(Context context, Object request, Json2Response response,
			long startTime) {
		Event e = event("request").put("cost", System.currentTimeMillis() - startTime)
				.put("ok", response != null);
		if (response != null) {
			e.put("cmd_id", response.getCmdId());
		}
		record(context, LOG_SPEECH, e);
	}

	public static void recordRecognizeResult(Context context, String text, String engine, String page, long cost) {
		record(context, LOG_SPEECH, event("asr_result").put("text", text).put("engine", engine)
				.put("page", page).put("cost", cost));
	}

	public static void recordRecognizeError(Context context, int errorCode, String message, String engine,
			String page, long cost) {
		record(context, LOG_SPEECH, event("asr_error").put("code", errorCode).put("message", message)
				.put("engine", engine).put("page", page).put("cost", cost));
	}

	public static void recordRecognizeSuccess(Context context, String text) {
		record(context, LOG_SPEECH, event("asr_success").put("text", text));
	}

	public static void recordAsrResult(Context context, String engine, String page, String cost, String result) {
		record(context, LOG_SPEECH, event("asr").put("engine", engine).put("page", page).put("cost", cost)
				.put("result", result));
	}

	public static void recordTtsType(Context context, long delay, int length, String engine) {
		record(context, LOG_SPEECH, event("tts").put("delay", delay).put("length", length).put("engine", engine));
	}

	public static void recordTtsError(Context context, int type, String message, String xml) {
		record(context, LOG_SPEECH, event("tts_error").put("type", type).put("message", message).put("xml", xml));
	}

	public static void recordPlayback(Context context, String page, String title, int index, String duration) {
		record(context, LOG_PLAYBACK, event("playback").put("page", page).put("title", title).put("index", index)
				.put("duration", duration));
	}

	/**
	 * Sends the log of the given kind. Nothing is sent without a network or with an empty log; a
	 * failed send puts the lines back, ahead of any recorded meanwhile.
	 */
	public static void uploadLog(Context context, int kind) {
		if (kind < 0 || kind >= FILE_NAMES.length || NetworkUtils.getNetworkType2(context) == 0) {
			return;
		}
		String lines = take(context, kind);
		if (lines.length() == 0) {
			return;
		}
		boolean sent = false;
		HttpURLConnection conn = null;
		try {
			JSONArray logs = new JSONArray();
			for (String line : lines.split("\n")) {
				try {
					logs.put(new JSONObject(line));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject body = new JSONObject();
			body.put("uid", InstallationId.getInstallationId(context));
			body.put("log_type", kind);
			body.put("logs", logs);
			conn = (HttpURLConnection) new URL(LOG_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			sent = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!sent) {
			putBack(context, kind, lines);
		}
	}

	static File logFile(Context context, int kind) {
		return new File(context.getFilesDir(), FILE_NAMES[kind]);
	}

	private static Event event(String name) {
		return new Event(name);
	}

	private static synchronized void record(Context context, int kind, Event e) {
		if (context == null) {
			return;
		}
		append(logFile(context, kind), e.json.toString() + "\n", true);
	}

	/** Reads and removes the whole log of kind. */
	private static synchronized String take(Context context, int kind) {
		File file = logFile(context, kind);
		StringBuilder sb = new StringBuilder();
		if (!file.exists()) {
			return "";
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					sb.append(line).append('\n');
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		file.delete();
		return sb.toString();
	}

	private static synchronized void putBack(Context context, int kind, String lines) {
		File file = logFile(context, kind);
		String newer = take(context, kind);
		append(file, lines + newer, false);
	}

	private static void append(File file, String text, boolean append) {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			try {
				out.write(text);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** One log line under construction. */
	static class Event {
		final JSONObject json = new JSONObject();

		Event(String name) {
			put("event", name).put("time", System.currentTimeMillis());
		}

		Event put(String key, Object value) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
	}
}
