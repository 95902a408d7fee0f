package com.bramedor.yy.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bramedor.yy.app.AppListUploader;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.RelationDatabase;
import com.bramedor.yy.music.MusicUploader;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Sends the phone's own data to the assistant server as type-5 requests, so that it can
 * understand names the user says: type 0 the contacts with their nicknames and the local music
 * (what the contact and music observers and the nickname screens change), 1 the installed apps,
 * 3 all of them. Run with execute(type), or as a Runnable after setTaskType when an observer
 * schedules it.
 */
public class UploadDataTask extends AsyncTask<Integer, Void, Void> implements Runnable {

	public static final int TYPE_CONTACTS_MUSIC = 0;
	public static final int TYPE_APPS = 1;
	public static final int TYPE_ALL = 3;

	/** Changes closer together than this many ms make one upload, this long after the last one. */
	public static long intervalLimit = 10 * 1000;

	private final MainActivity activity;

	private int taskType = TYPE_ALL;

	public UploadDataTask(MainActivity activity) {
		this.activity = activity;
	}

	/** True when the change at now follows the previous one at previous by less than intervalLimit. */
	public static boolean isWithinInterval(long now, long previous) {
		return now - previous < intervalLimit;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	@Override
	public void run() {
		upload(taskType);
	}

	@Override
	protected Void doInBackground(Integer... types) {
		upload(types != null && types.length > 0 && types[0] != null ? types[0] : taskType);
		return null;
	}

	void upload(int type) {
		if (activity == null) {
			return;
		}
		if (type == TYPE_CONTACTS_MUSIC || type == TYPE_ALL) {
			uploadContacts(activity);
			MusicUploader.uploadMusic(activity);
		}
		if (type == TYPE_APPS || type == TYPE_ALL) {
			AppListUploader.uploadDiffApps(activity);
		}
	}

	/**
	 * The whole contact list, as "2\n" and then one line per contact: "1", the name and, when the
	 * user gave it nicknames, those joined by ",", tab-separated. Returns the reply's cmd id, or -1
	 * when nothing came back.
	 */
	static int uploadContacts(MainActivity activity) {
		String json = buildContactJson(activity);
		if (json == null) {
			return -1;
		}
		OfflineNLP.diff(json, "", "");
		Json2Response response = RooterClient.send(new SpeechRequest(MainActivity.getDeviceId(activity), 5, json));
		Logger.debug("upload", "contacts uploaded: " + (response != null));
		return response == null ? -1 : response.getCmdId();
	}

	static String buildContactJson(Context context) {
		List<Contact> contacts = ContactSync.queryContacts(context.getContentResolver(), null, false);
		HashMap nicknames = RelationDatabase.getInstance(context).getNicknamesByContact();
		StringBuilder buf = new StringBuilder("2\n");
		for (Contact c : contacts) {
			if (c.getName() == null || c.getName().trim().length() == 0) {
				continue;
			}
			if (buf.length() > 2) {
				buf.append('\n');
			}
			buf.append("1\t").append(c.getName().trim());
			HashSet nicks = nicknames == null ? null : (HashSet) nicknames.get(Long.valueOf(c.getId()));
			if (nicks != null && !nicks.isEmpty()) {
				StringBuilder joined = new StringBuilder();
				for (Object n : nicks) {
					if (joined.length() > 0) {
						joined.append(',');
					}
					joined.append(n);
				}
				buf.append('\t').append(joined);
			}
		}
		try {
			JSONObject json = new JSONObject();
			json.put("type", 5);
			json.put("json_diff_contact", buf.toString());
			json.put("contact_count", contacts.size());
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
