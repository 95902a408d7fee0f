package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择桌面: lists the phone's other home apps. The one picked is saved (key_lock_launcher_pkg,
 * _name, _label) for KeyLockHome, which hands the Home key on to it; opened by the Home key itself
 * (no from_setting extra) it also goes there at once.
 */
public class LauncherPickActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final List<ResolveInfo> launchers = new ArrayList<ResolveInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_lock_launcher_pick);
		((TextView) findViewById(R.id.title)).setText(
				getIntent().getBooleanExtra("change_title", false) ? "选择默认桌面" : "选择桌面");
		findViewById(R.id.back).setOnClickListener(this);
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		List<String> labels = new ArrayList<String>();
		for (ResolveInfo ri : getPackageManager().queryIntentActivities(home, 0)) {
			if (!ri.activityInfo.packageName.equals(getPackageName())) {
				launchers.add(ri);
				labels.add(String.valueOf(ri.loadLabel(getPackageManager())));
			}
		}
		ListView list = (ListView) findViewById(R.id.key_lock_launcher_lv);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResolveInfo ri = launchers.get(position);
		Preferences prefs = new Preferences(this);
		prefs.putString2("key_lock_launcher_pkg", ri.activityInfo.packageName);
		prefs.putString2("key_lock_launcher_name", ri.activityInfo.name);
		prefs.putString2("key_lock_launcher_label", String.valueOf(ri.loadLabel(getPackageManager())));
		if (!getIntent().getBooleanExtra("from_setting", false)) {
			KeyLockHome.startHomeActivity(this, ri.activityInfo.packageName, ri.activityInfo.name);
		}
		finish();
	}

	public void onClick(View v) {
		finish();
	}
}
