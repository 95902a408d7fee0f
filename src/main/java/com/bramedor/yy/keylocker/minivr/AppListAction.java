package com.bramedor.yy.keylocker.minivr;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.keylocker.KeyLocker;

import java.util.List;

/**
 * A card listing apps by name (codes 2617/2618); tapping one launches it and closes the card.
 */
public class AppListAction extends LockerCard implements OnClickListener {
	final int code;
	final List<AppInfo> apps;

	public AppListAction(KeyLocker context, List<AppInfo> apps, int code) {
		super(context, null);
		layoutRes = R.layout.mini_vr_app_list;
		confirmEnabled = false;
		this.apps = apps;
		this.code = code;
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void bindViews() {
		LinearLayout list = (LinearLayout) rootView.findViewById(R.id.app_list_ll);
		for (AppInfo app : apps) {
			TextView row = new TextView(host);
			row.setText(app.getLabel());
			row.setTag(app);
			row.setOnClickListener(this);
			list.addView(row);
		}
		View close = rootView.findViewById(R.id.close_iv);
		if (close != null) {
			close.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close_iv) {
			close(true);
			return;
		}
		AppInfo app = (AppInfo) v.getTag();
		Intent intent = host.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent != null) {
			host.startActivity(intent);
		}
		close(false);
	}
}
