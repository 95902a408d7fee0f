/*
 * Lists sound choices for an alarm and returns the confirmed one through RingtoneCallback.
 * onCreate builds the list with loadRingtones before initViews wires the list and buttons. Tapping
 * a row with a new title stores its URI and title, plays a preview and redraws the check marks. OK
 * passes the current title and URI to the callback, and both buttons dismiss, which stops any
 * sound and releases the adapter's player.
 */
package com.bramedor.timealarm.alarm;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.stats.LogUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple dialog containing an {@link android.widget.ListView} and 2 buttons
 * (ok and cancel).
 */
public class RingtoneDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RingtoneCallback callback;
	private Ringtone ringtone;
	/**
	 * Package-private because RingtoneAdapter reads it to place the check icon; null selects row
	 * 0.
	 */
	Uri ringtoneUri;
	private String ringtoneTitle;
	private RingtoneAdapter adapter;
	private ListView listView;
	/**
	 * A RingtoneManager type: TYPE_NOTIFICATION selects notification sounds, and any other value
	 * selects alarm sounds plus external audio tracks.
	 */
	private int ringtoneType;

	public RingtoneDialog(Context context, String title, Uri uri, int type, RingtoneCallback callback) {
		super(context, R.style.myDialogTheme);
		this.ringtoneTitle = title;
		this.ringtoneUri = uri;
		this.callback = callback;
		this.ringtoneType = type;
	}

	private void initViews() {
		
		listView = (ListView) findViewById(R.id.alarm_ringtone_lv);
		listView.setAdapter(adapter);
		
		Button ok = (Button) findViewById(R.id.alarm_ringtone_ok);
		Button cancel = (Button) findViewById(R.id.alarm_ringtone_cancel);
		
		listView.setOnItemClickListener(this);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * Entries come in a fixed order: row 0 with a null URI, then for notifications a row with
	 * AlarmHelper's alarm ringtone URI, then the system default for the type, then
	 * RingtoneManager's list. For other types, every external audio track follows, sorted by title
	 * key.
	 */
	private void loadRingtones() {
		List list = new ArrayList();
		
		RingtoneManager manager = new RingtoneManager(getContext());

		Map item = new HashMap();
		item.put("title", "无");
		item.put("uri", null);
		list.add(item);
		
		if (ringtoneType == RingtoneManager.TYPE_NOTIFICATION) {
			item = new HashMap();
			item.put("title", "默认提示声音");
			item.put("uri", AlarmHelper.getAlarmRingtoneUri(getContext()));
			list.add(item);
		}
		item = new HashMap();
		item.put("title", "系统默认提示声音");
		item.put("uri", RingtoneManager.getActualDefaultRingtoneUri(getContext(), ringtoneType));
		list.add(item);

		
		if (ringtoneType == RingtoneManager.TYPE_NOTIFICATION) {
			manager.setType(RingtoneManager.TYPE_NOTIFICATION);
			Cursor cursor = manager.getCursor();

			int nums = cursor.getCount();
			cursor.moveToFirst();
			// Index i moves with the cursor, so getRingtoneUri(i) and the title in column 1 belong
			// to the same ringtone.
			for (int i = 0; i < nums; i++, cursor.moveToNext()) {
				item = new HashMap();
				item.put("uri", manager.getRingtoneUri(i));
				item.put("title", cursor.getString(1));
				list.add(item);
			}
		} else {

			manager.setType(RingtoneManager.TYPE_ALARM);
			Cursor cursor = manager.getCursor();

			int nums = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < nums; i++, cursor.moveToNext()) {
				item = new HashMap();
				item.put("uri", manager.getRingtoneUri(i));
				item.put("title", cursor.getString(1));
				list.add(item);
			}

			// Add audio tracks they can select
			Uri sdCardUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String[] columns = { android.provider.MediaStore.Audio.Media._ID, android.provider.MediaStore.Audio.Media.DATA,
					android.provider.MediaStore.Audio.Media.TITLE, android.provider.MediaStore.Audio.Media.ARTIST };

			Cursor audioCursor = getContext().getContentResolver().query(sdCardUri, columns, null, null, android.provider.MediaStore.Audio.Media.TITLE_KEY);
			// A null cursor from the query simply leaves out the audio tracks.
			if (audioCursor != null) {

				// looping through all rows and adding to list
				audioCursor.moveToFirst();
				while (audioCursor.isAfterLast() == false) {
					item = new HashMap();
					// The URI is the media collection URI plus the row id, so id 42 gives one
					// ending in /audio/media/42; data and artist are stored, but the adapter shows
					// only the title.
					item.put("uri", Uri.parse(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + audioCursor.getString(0)));
					item.put("data", audioCursor.getString(1));
					item.put("title", audioCursor.getString(2));
					item.put("artist", audioCursor.getString(3));
					list.add(item);
					audioCursor.moveToNext();
				}
				audioCursor.close();
			}
		}

		adapter = new RingtoneAdapter(this, list);
	}

	@Override
	public void dismiss() {
		// Closing through any path stops the preview before the dialog goes away.
		if (ringtone != null) {
			ringtone.stop();
		}
		if (adapter != null) {
			adapter.releasePlayer();
		}

		super.dismiss();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarm_ringtone_ok:
			// callback must be non-null here. The title and URI are those last picked, or the ones
			// given to the constructor if no row was tapped.
			callback.onRingtoneSelected(ringtoneTitle, ringtoneUri);
			dismiss();
			break;

		case R.id.alarm_ringtone_cancel:
			dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.timealarm_ringtone_dialog);
		setTitle(null);
		// Must run before initViews, which hands the adapter to the list view.
		loadRingtones();
		initViews();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LogUploader.recordClick(getContext(), "TimeAlarmSettingActivity", "alert_pick_member", position, null);
		Map item = (Map) adapter.getItem(position);
		String title = (String) item.get("title");
		// Rows are matched by title, so tapping the row whose title equals the current one,
		// including the title passed in, replays nothing.
		if (ringtoneTitle == null || !ringtoneTitle.equals(title)) {
			ringtoneUri = (Uri) item.get("uri");
			ringtoneTitle = title;

			// Play clip
			adapter.resetPlayer();
			adapter.playPreview(ringtoneUri);

			adapter.notifyDataSetChanged();
		}
	}

}
