/*
 * Backs the ringtone list with maps holding "title" and "uri" keys, built by RingtoneDialog, and
 * owns the MediaPlayer used for previews. A row shows its check icon when its URI equals the
 * dialog's ringtoneUri, or for row 0 when none is chosen. The dialog calls resetPlayer before each
 * playPreview and releasePlayer on dismiss.
 */
package com.bramedor.timealarm.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RingtoneAdapter extends BaseAdapter {

	final RingtoneDialog dialog;
	public List items;
	public MediaPlayer player;

	public RingtoneAdapter(RingtoneDialog dialog, List items) {
		super();
		this.items = new ArrayList();
		this.dialog = dialog;
		// The caller's list itself is kept, not a copy.
		this.items = items;
		player = new MediaPlayer();
	}

	public void resetPlayer() {
		player.stop();
		// Reset returns the player to the idle state, the only state where setDataSource is
		// accepted.
		player.reset();
	}

	/**
	 * Plays a preview of the given ringtone once on the alarm stream, unless the alarm volume is muted.
	 * 
	 * @param uri
	 *            - What to play
	 */
	public void playPreview(Uri uri) {

		// releasePlayer leaves this null, so a new player is made on the next preview.
		if (player == null) {
			player = new MediaPlayer();
		}
		try {
			player.setVolume(0.50f, 0.50f);

			player.setDataSource(dialog.getContext(), uri);

			// Refer directly to the stream
			AudioManager audioManager = (AudioManager) dialog.getContext().getSystemService(Context.AUDIO_SERVICE);
			// With the alarm stream at volume 0 the player is never prepared or started, so
			// nothing plays.
			if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
				player.setAudioStreamType(AudioManager.STREAM_ALARM);
				player.setLooping(false);
				player.prepare();
				player.start();
			}

		} catch (Exception e) {
			// Any failure, such as in setDataSource or prepare, is printed and swallowed, so the
			// row selection still stands.
			e.printStackTrace();
		}
	}
	
	
	public void releasePlayer(){
		player.stop();
		player.release();
		player = null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RingtoneViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.timealarm_ringtone_item, parent, false);
			holder = new RingtoneViewHolder(dialog);
			holder.titleView = (TextView) convertView.findViewById(R.id.ringtone_tv);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ringtone_iv);
			convertView.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) convertView.getTag();
		}

		holder.titleView.setText((String) ((Map) items.get(position)).get("title"));

		// Every row whose URI equals the selection is checked, so two entries holding the same URI
		// both show the icon.
		if (dialog.ringtoneUri != null && dialog.ringtoneUri.equals((Uri) ((Map) items.get(position)).get("uri"))) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else if (dialog.ringtoneUri == null && position == 0) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		
		if (position == getCount() - 1) {
			convertView.findViewById(R.id.ringtone_divider).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.ringtone_divider).setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
