package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.WallpaperLoader;

/**
 * 锁屏壁纸: two wallpapers a row (WallpaperAdapter). Slot -1 is a picture of the user's own,
 * picked from the gallery; slot i (1..) is the bundled drawable key_lock_wallpaper_i, named by
 * R.array.key_locker_wallpapers_name[i].
 */
public class KeyLockWallpaperActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_PICK = 1;

	String[] wallpaperPaths;
	String[] wallpaperNames;
	int selectedWallpaper;
	ThemeResources themes;
	private Preferences prefs;
	private WallpaperAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_lock_wallpaper);
		((TextView) findViewById(R.id.title)).setText("锁屏壁纸");
		findViewById(R.id.back).setOnClickListener(this);
		prefs = new Preferences(this);
		themes = ThemeResources.getInstance(this);
		wallpaperNames = getResources().getStringArray(R.array.key_locker_wallpapers_name);
		wallpaperPaths = new String[wallpaperNames.length];
		for (int i = 0; i < wallpaperPaths.length; i++) {
			wallpaperPaths[i] = "key_lock_wallpaper_" + i;
		}
		selectedWallpaper = prefs.getInt("key_locker_wallpaper_drawable", 1);
		adapter = new WallpaperAdapter(this);
		((ListView) findViewById(R.id.key_lock_wallpaper_lv)).setAdapter(adapter);
	}

	/** -1 picks a picture from the gallery; any other slot takes its bundled wallpaper. */
	void selectWallpaper(int position) {
		if (position == -1) {
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK);
			return;
		}
		WallpaperLoader.setWallpaperId(this, position);
		selectedWallpaper = position;
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = pathOf(data.getData());
			if (path != null) {
				WallpaperLoader.setWallpaperPath(prefs, path);
				selectedWallpaper = -1;
				adapter.notifyDataSetChanged();
			}
		}
	}

	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
