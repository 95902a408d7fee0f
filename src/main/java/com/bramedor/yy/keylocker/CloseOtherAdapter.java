package com.bramedor.yy.keylocker;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;

/**
 * One row per other lock screen found on the phone (icon and name); a tap opens its settings, or
 * the app itself, so the user can turn it off there.
 */
class CloseOtherAdapter extends BaseAdapter {
	final KeyLockCloseOtherActivity activity;

	CloseOtherAdapter(KeyLockCloseOtherActivity v) {
		activity = v;
	}

	public int getCount() {
		return activity.matchedLaunchers.size();
	}

	public Object getItem(int position) {
		return activity.matchedLaunchers.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(activity).inflate(R.layout.key_lock_close_other_item, null);
		ResolveInfo ri = (ResolveInfo) getItem(position);
		PackageManager pm = activity.getPackageManager();
		((ImageView) row.findViewById(R.id.close_other_icon_iv)).setImageDrawable(ri.loadIcon(pm));
		((TextView) row.findViewById(R.id.close_other_name_tv)).setText(ri.loadLabel(pm));
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.launchLauncher(position);
			}
		});
		return row;
	}
}
