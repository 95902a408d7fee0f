/*
 * Lock-screen settings screen. It shows the current wallpaper name, lock type and home-shield
 * status, and saves three on/off switches to Preferences. It also opens sub-screens for theme,
 * wallpaper, lock type, home shielding and closing other locks, plus the platform's new-password
 * screen. Labels refresh at different times: the lock type in onCreate and after any activity
 * result, the wallpaper and shield texts on every onStart. Back, from the title button or the key,
 * either finishes or, when launched with from_intro, goes to MainActivity with the original
 * extras, which onResume collects into returnIntent.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.unlock.ChooseLockGeneric;
import com.bramedor.yy.keylocker.unlock.LockType;
import com.bramedor.yy.keylocker.unlock.LockTypeResolver;
import com.bramedor.yy.keylocker.unlock.UnlockHelper;
import com.bramedor.yy.menu.ActivityNavigator;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;

/**
 * 设置列表界面
 *
 */
public class KeyLockSettingActivity extends Activity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView wallpaperText; // 显示水纹背景
    private TextView passwordText; // 显示安全类型
    private TextView shieldHomeText; // 占据桌面
    private Preferences prefs;
    private UnlockHelper lockSettings;
    /**
     * Read from the from_intro extra; decides whether goBack finishes or navigates to
     * MainActivity.
     */
    private boolean fromIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_lock_setting);
        prefs = new Preferences(this);
        lockSettings = new UnlockHelper(this);
        fromIntro = getIntent().getBooleanExtra("from_intro", false);
        initViews();
    }

    /**
     * 刷新密码类型
     */
    private void refreshPasswordLabel() {
        // Only these three types change the label; any other value leaves the previous text in
        // place.
        final LockType type = LockTypeResolver.resolve(lockSettings);

        if (type == LockType.Unknown) {
            passwordText.setText(getResources().getString(R.string.unlock_set_unlock_off_title));
        } else if (type == LockType.Pattern) {
            passwordText.setText(getResources().getString(R.string.unlock_set_unlock_pattern_title));
        } else if (type == LockType.Password) {
            passwordText.setText(getResources().getString(R.string.unlock_set_unlock_pin_title));
        }
    }

    /**
     * 初始化界面事件
     */
    private void initViews() {
        TextView titleText = (TextView)findViewById(R.id.title);
        wallpaperText = (TextView)findViewById(R.id.key_lock_setting_wallpaper_tv);
        passwordText = (TextView) findViewById(R.id.key_locker_setting_password_tv);
        shieldHomeText = (TextView) findViewById(R.id.key_locker_setting_shield_home_tv);
        CheckBox hideNotificationBarCheckBox = (CheckBox) findViewById(R.id.key_locker_setting_hide_notification_bar_cb);
        CheckBox unlockSoundCheckBox = (CheckBox) findViewById(R.id.key_locker_setting_unlock_sound_cb);
        CheckBox unlockVibrateCheckBox = (CheckBox) findViewById(R.id.key_locker_setting_unlock_vibrate_cb);

        titleText.setText(getResources().getString(R.string.key_locker_setting));

        // The hide-notification-bar switch uses Preferences' one-argument default, while sound and
        // vibrate fall back to true.
        hideNotificationBarCheckBox.setChecked(prefs.getBoolean("key_locker_hide_notification_bar"));
        unlockSoundCheckBox.setChecked(prefs.getBoolean("key_locker_unlock_sound", true));
        unlockVibrateCheckBox.setChecked(prefs.getBoolean("key_locker_unlock_vibrate", true));

        // Listeners are attached after setChecked, so restoring stored values does not write them
        // back through onCheckedChanged.
        hideNotificationBarCheckBox.setOnCheckedChangeListener(this);
        unlockSoundCheckBox.setOnCheckedChangeListener(this);
        unlockVibrateCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.key_locker_setting_theme_rl).setOnClickListener(this);
        findViewById(R.id.key_locker_setting_wallpaper_rl).setOnClickListener(this);
        findViewById(R.id.key_locker_setting_password_rl).setOnClickListener(this);
        findViewById(R.id.key_locker_setting_shield_home_rl).setOnClickListener(this);
        findViewById(R.id.key_locker_setting_close_other_rl).setOnClickListener(this);
        findViewById(R.id.key_locker_setting_close_system_rl).setOnClickListener(this);

        refreshPasswordLabel();
        hideShieldHomeOnBuild();
    }

    /**
     * 在特定系统版本上隐藏占据桌面设置
     */
    private void hideShieldHomeOnBuild() {
        // The home-shield row is hidden only when the build's incremental version string equals
        // this exact value.
        if ("JLB15.0".equals(Build.VERSION.INCREMENTAL)) {
            findViewById(R.id.key_locker_setting_shield_home_rl).setVisibility(View.GONE);
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every requestCode and resultCode, so even a cancelled lock chooser (request
        // 123) re-reads the current type.
        refreshPasswordLabel();
    }

    /**
     * 保存勾选状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// Each switch persists its key as soon as it changes; ids not listed are ignored.
    	switch (buttonView.getId()) {
            case R.id.key_locker_setting_hide_notification_bar_cb:
                prefs.putBoolean2("key_locker_hide_notification_bar", isChecked);
                break;
            case R.id.key_locker_setting_unlock_sound_cb:
                prefs.putBoolean2("key_locker_unlock_sound", isChecked);
                break;
            case R.id.key_locker_setting_unlock_vibrate_cb:
                prefs.putBoolean2("key_locker_unlock_vibrate", isChecked);
                break;
        }
    }

    /**
     * 各项点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_locker_setting_theme_rl:
                startActivity(new Intent(KeyLockSettingActivity.this, KeyLockThemeActivity.class));
                break;
            case R.id.key_locker_setting_wallpaper_rl:
                startActivity(new Intent(KeyLockSettingActivity.this, KeyLockWallpaperActivity.class));
                break;
            case R.id.key_locker_setting_password_rl:
                // Request code 123; the result is handled by the generic onActivityResult above.
                startActivityForResult(new Intent(KeyLockSettingActivity.this, ChooseLockGeneric.class), 123);
                break;
            case R.id.key_locker_setting_shield_home_rl:
                startActivity(new Intent(KeyLockSettingActivity.this, KeyLockShieldHomeActivity.class));
                break;
            case R.id.key_locker_setting_close_other_rl:
                startActivity(new Intent(KeyLockSettingActivity.this, KeyLockCloseOtherActivity.class));
                break;
            case R.id.key_locker_setting_close_system_rl:
				startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
                break;
            case R.id.back:
                goBack();
                break;
        }
    }

    /**
     * Holds the launching intent's extras; created once in onResume and reused by goBack so
     * MainActivity receives them.
     */
    private Intent returnIntent;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume builds it; later resumes keep the same object.
        if (returnIntent == null) {
            returnIntent = new Intent();
            if (getIntent() != null) {
                Bundle intentBundle = getIntent().getExtras();
                if (intentBundle != null) {
                    returnIntent.putExtras(intentBundle);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so returning from the wallpaper or shield screens shows fresh
        // values.
        wallpaperText.setText(wallpaperName());
        int step = KeyLockShieldHomeActivity.resolveStep(this, prefs);
        // Only step 3 (this app is the default home and a lock launcher is stored) counts as
        // shielded; steps 0 to 2 show the "no" text.
        if (step == 3) {
            shieldHomeText.setText(getResources().getString(R.string.key_locker_setting_shield_home_yes));
        } else {
            shieldHomeText.setText(getResources().getString(R.string.key_locker_setting_shield_home_no));
        }
        super.onStart();
    }

    private String wallpaperName(){
        String resValue = "";
        String[] name = getResources().getStringArray(R.array.key_locker_wallpapers_name);
        // Stored index 1, 2 or 3 maps to the same array position and -1 to position 0, with 1 as
        // the default when unset; any other index gives an empty name.
        int index = prefs.getInt("key_locker_wallpaper_drawable", 1);
        switch (index) {
            case 3:
                resValue = name[3];
                break;
            case 1:
                resValue = name[1];
                break;
            case 2:
                resValue = name[2];
                break;
            case -1:
                resValue = name[0];
                break;
            default:
                break;
        }

        return resValue;
    }

    private void goBack() {
        // From the intro, back always continues to MainActivity; returnIntent is null here only if
        // onResume has not run.
        if (fromIntro) {
            if (returnIntent != null) {
                returnIntent.setClass(this, MainActivity.class);
            } else {
                returnIntent = new Intent(this, MainActivity.class);
            }
            ActivityNavigator.launchFirstLaunchAfterUpdateCheck(this, returnIntent);
        }  else {
            finish();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
		switch (keyCode) {
			// The back key is consumed and sent through goBack, matching the title-bar button;
			// other keys get default handling.
			case KeyEvent.KEYCODE_BACK:
                goBack();
                handled = true;
				break;
			default:
                handled = super.onKeyDown(keyCode, event);
                break;
		}
        return handled;
	}
}
