/*
 * Shows an open-app card with the app's name and launcher icon, then starts the app after a
 * one-second delay, at once when OK is tapped, or when the card is dismissed. OpenAppRunnable
 * carries the delayed launch and skips it once the closed flag is set by either button.
 */
package com.bramedor.yy.keylocker.minivr;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.keylocker.KeyLocker;

public class OpenAppAction extends LockerCard implements OnClickListener {
	final private int layoutId = R.layout.mini_vr_open_app;
	private String content;
	private AppInfo app;
	/**
	 * Shared with OpenAppRunnable; set by either button so the pending delayed launch is skipped.
	 */
	boolean closed = false;
	private View okView;

	public OpenAppAction(KeyLocker context, String content, AppInfo app) {
		super(context, null);
		layoutRes = layoutId;
		this.content = content;
		this.app = app;
	}

	@Override
	public void onShow() {

		// The Handler is tied to the calling thread's Looper, so the launch runs on that thread
		// about 1000 ms later.
		new Handler().postDelayed(new OpenAppRunnable(this), 1000);
	}

	@Override
	public void onDismiss() {
		launchApp();
	}
	
	final void launchApp() {
		if(!dismissed){
			PackageManager manager = host.getPackageManager();
			// First tries the package's launch intent; if resolving or starting it throws, an
			// explicit main intent for the stored package and activity name is started instead.
			try {
				Intent intent=new Intent();
				intent=manager.getLaunchIntentForPackage(app.getPackageName());
			    host.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(Intent.ACTION_MAIN);
			    intent.setComponent(new ComponentName(app.getPackageName(), app.getActivityName()));
			    host.startActivity(intent);
			}
			

		}
	}

	@Override
	public void bindViews() {
		TextView contentView = (TextView) rootView.findViewById(R.id.content_tv);
		contentView.setText(content);
		ImageView iconView = (ImageView) rootView.findViewById(R.id.icon_iv);
		okView = rootView.findViewById(R.id.ok_ll);
		
		PackageManager manager = host.getPackageManager();
		Intent intent=new Intent();
		intent=manager.getLaunchIntentForPackage(app.getPackageName());
		// The same fallback as launchApp, used here only to resolve which activity's icon to show.
		if (intent == null) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(app.getPackageName(), app.getActivityName()));
		}
		ResolveInfo resolveInfo = host.getPackageManager().resolveActivity(intent, 0);
		iconView.setImageDrawable(resolveInfo.activityInfo.loadIcon(manager));

		okView.setOnClickListener(this);
		okView.setClickable(true);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ok_ll:
			closed = true;
			// Disabling the view stops repeated taps from launching the app again.
			v.setClickable(false);	
			launchApp();
			break;
				
		case R.id.close_iv:
			closed = true;
			close(true);
			break;
			
		default:
			break;
		}
	}
}
