/*
 * Opens the theme screen, loads the theme directory names from key_locker_themes and reads the
 * stored key_locker_theme, falling back to the first entry; setUpNothing adds nothing further.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.os.Bundle;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

/**
 * 皮肤设置
 */
public class KeyLockThemeActivity extends Activity{

	private String[] themes; // 资源定义文件中定义的皮肤目录
	private String selectedTheme; // 默认皮肤目录
	private Preferences prefs;
	private ThemeResources themeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_lock_theme);
		loadThemes();
		setUpNothing();
	}

    /**
     * 加载各项参数
     */
	private void loadThemes() {
		themeManager = ThemeResources.getInstance(this);
		themes = themeManager.getResources().getStringArray(R.array.key_locker_themes);
		prefs = new Preferences(this);
		// The fallback themes[0] requires the array to have at least one entry.
		selectedTheme = prefs.getString("key_locker_theme", themes[0]);
	}

	private void setUpNothing() {
	}
}
