/*
 * Turns numeric action codes into device-setting changes through the audio, wifi, connectivity and
 * Bluetooth system services and the Settings provider. The managers are fetched once in the
 * constructor from the given context, which several methods cast to Activity. Each action method
 * switches on its code and tries a direct change; when the change is refused or throws, it opens
 * the matching system settings screen. Unmatched codes do nothing. The wifi path hands a delayed
 * check to WifiConnectHandler, and the delete-all dialog hands its confirmation to
 * DeleteAllClickListener; both read this object's package fields.
 */
package com.bramedor.yy.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemSettingsHelper {
	/**
	 * Package-visible so DeleteAllClickListener and WifiConnectHandler can reach the caller's
	 * context. Methods that cast it need an Activity.
	 */
	Context context;
	private AudioManager audioManager;
	/**
	 * Shared with WifiConnectHandler, which reads wifi state and network info through this manager
	 * and the connectivity manager below.
	 */
	WifiManager wifiManager;
	ConnectivityManager connectivityManager;

	public SystemSettingsHelper(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void openLocationSettings() {
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(i);
	}

	/**
	 * The key selects the action: 30 is automatic mode, 31 manual mode, 33 brightest, 34 darkest
	 * and 32 the display settings screen; other keys do nothing. A failed write to system settings
	 * falls back to a settings screen.
	 */
	public void adjustBrightness(int key) {
		switch (key) {
		case 30: {// automatic brightness
			try {
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			} catch (Exception e) {
				// If writing the mode throws, this opens the display settings activity of
				// com.android.settings directly, the same screen that case 32 opens.
				Intent i = new Intent("/");
				ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DisplaySettings");
				i.setComponent(cm);
				i.setAction(Intent.ACTION_VIEW);
				((Activity) context).startActivityForResult(i, 0);
			}
			break;
		}
		case 31: {// manual brightness
			try {
				Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		case 33: {// brightest
			// Manual mode is set first, so the fixed brightness written next is the one the system
			// applies.
			adjustBrightness(31);
			boolean br;
			try {
				br = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
			} catch (SecurityException e) {
				br = false;
			}
			android.view.WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// The window override of 1 gives full brightness for this activity even if the system
			// write failed. A write that returns false or throws then also opens display settings.
			lp.screenBrightness = 1f;
			((Activity) context).getWindow().setAttributes(lp);
			if (br == false) {
				Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		case 34: {// darkest
			adjustBrightness(31);
			boolean bd;
			try {
				bd = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
			} catch (SecurityException e) {
				bd = false;
			}
			android.view.WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			// The value -1 removes the window override, so this window follows the system
			// brightness again, here the value 0 just written.
			lp.screenBrightness = -1f;
			((Activity) context).getWindow().setAttributes(lp);
			if (bd == false) {
				Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		case 32: {// display settings
			Intent i = new Intent("/");
			ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.DisplaySettings");
			i.setComponent(cm);
			i.setAction(Intent.ACTION_VIEW);
			((Activity) context).startActivityForResult(i, 0);
			break;
		}
		}
	}

	/**
	 * Logs the click, then shows a cancelable confirmation dialog whose only button hands the
	 * words to DeleteAllClickListener. Dismissing the dialog changes nothing.
	 */
	public void showDeleteAllDialog(final String words) {
		LogUploader.recordClick(context, "her_said", "hersaid_pop_deleteall", -1, null);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		builder.setTitle("删除全部记录").setMessage("是否要删除全部记录？").setCancelable(true).setPositiveButton("确定", new DeleteAllClickListener(SystemSettingsHelper.this,
				words));
		builder.create();
		builder.show();
	}

	public void openDateSettings() {
		Intent i = new Intent(Settings.ACTION_DATE_SETTINGS);
		context.startActivity(i);
	}

	public void adjustVolume(int type) {
		// 系统媒体音量的最大值 stream为手机音量流的类型 STREAM_MUSIC为系统媒体音量标致，
		// 常用类型还有STREAM_SYSTEM系统音量 STREAM_RING铃音 getStreamMaxVolume获取最大音量
		// 获取当前音量
		final int maxVal = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The level is kept between 0 and the stream maximum. For example, with a maximum of 15
		// and a current level of 15, type 10 leaves the level at 15.
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Logger.info("TAG", "currentVolume:" + currentVolume);

		switch (type) {
		case 10: {// louder
			if (currentVolume < maxVal) {
				currentVolume++;
			}
			break;
		}
		case 11: {// quieter
			if (currentVolume > 0) {
				currentVolume--;
			}
			break;
		}
		case 12: {// sound settings
			Intent i = new Intent(Settings.ACTION_SOUND_SETTINGS);
			context.startActivity(i);
			break;
		}
		}
		// Runs for every type. For 12 or an unknown type, the unchanged level is written back,
		// which only shows the volume panel. If the write throws, the sound settings screen opens.
		try {
			// FLAG_SHOW_UI shows the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
		} catch (Exception e) {
			Intent i = new Intent(Settings.ACTION_SOUND_SETTINGS);
			context.startActivity(i);
		}
	}

	public int getVolumeState() {
		// 系统媒体音量的最大值 stream为手机音量流的类型 STREAM_MUSIC为系统媒体音量标致，
		// 常用类型还有STREAM_SYSTEM系统音量 STREAM_RING铃音 getStreamMaxVolume获取最大音量
		// 获取当前音量
		final int maxVal = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The maximum check comes first, so a stream whose maximum is 0 reports 1, not 2.
		int state = 0;// 0.一般状态
		if (maxVal == currentVolume) {
			state = 1;// 1.最大
		} else if (currentVolume == 0) {
			state = 2;// 2.静音
		}
		return state;
	}

	// 设置飞行模式
	public boolean setAirplaneMode(int type) {
		// Type 40 writes "1" and type 41 writes "0" to the airplane-mode setting and announces the
		// change by broadcast; 42 only opens the airplane-mode screen. The result is whether the
		// write succeeded, so 42 and unknown types return false.
		ContentResolver contentResolver = context.getContentResolver();
		boolean isAirplaneMode = false;
		switch (type) {
		case 40: {// on
			try {
				isAirplaneMode = Settings.System.putString(contentResolver, Settings.System.AIRPLANE_MODE_ON, "1");
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				context.sendBroadcast(intent);
				// A refused write, or one that throws, sends the user to the airplane-mode
				// settings instead.
				if (!isAirplaneMode) {
					Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
					context.startActivity(i);
				}
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		case 41: {// off
			try {
				isAirplaneMode = Settings.System.putString(contentResolver, Settings.System.AIRPLANE_MODE_ON, "0");
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				context.sendBroadcast(intent);
				if (!isAirplaneMode) {
					Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
					context.startActivity(i);
				}
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		case 42: {// airplane mode settings
			try {
				Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				context.startActivity(i);
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		}
		return isAirplaneMode;
	}

	/**
	 * Codes 60 and 61 switch wifi and mobile data together through setMobileData; 62 opens the
	 * general settings screen.
	 */
	public void adjustWifi(int everything) {
		switch (everything) {
		case 60: {// wifi and mobile data on
			wifiManager.setWifiEnabled(true);
			setMobileData(100);
			break;
		}
		case 61: {// wifi and mobile data off
			wifiManager.setWifiEnabled(false);
			setMobileData(101);
			break;
		}
		case 62: {// settings
			Intent i = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(i);
			break;
		}
		}
	}

	public void handleWifiConnection(int key) {
		switch (key) {
		case 50: {// wifi on
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);

			}
			// wait while wifi is enabling
			int wifiState = wifiManager.getWifiState();
			while (wifiState == WifiManager.WIFI_STATE_ENABLING) {
				wifiState = wifiManager.getWifiState();
				if (wifiState != WifiManager.WIFI_STATE_ENABLED) {

				} else {
					break;
				}
			}
			// check the connection three seconds later
			Handler handler = new WifiConnectHandler(SystemSettingsHelper.this);
			Logger.info("TAG", "发消息1");
			handler.sendEmptyMessageDelayed(1, 3000);
			break;
		}
		case 51: {// wifi off
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			}
			break;
		}
		case 52: {// wifi settings
			// The wifi settings screen opens only while wifi is enabled; otherwise the call does
			// nothing.
			if (wifiManager.isWifiEnabled()) {
				Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		}
	}

	// 使用Java反射的方法打开或者关闭移动网络
	public boolean setMobileData(int type) {
		// Stays true for 102 and unknown types; only a failed reflective call in 100 or 101 makes
		// it false.
		boolean nReturn = true;
		ConnectivityManager dataManager;
		dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		switch (type) {
		case 100: {// mobile data on
			// Reads the manager's private mService field and invokes setMobileDataEnabled(true) on
			// the object it holds. Any exception, such as a missing field or method, opens the
			// wireless settings screen and returns false.
			try {
				// 取得ConnectivityManager类
				Class<?> dataMgrClass = Class.forName(dataManager.getClass().getName());
				// 取得ConnectivityManager类中的对象mService
				Field mService = dataMgrClass.getDeclaredField("mService");
				mService.setAccessible(true);
				// 取得mService的实例化类IConnectivityManager
				Object mDataConnectivityService = mService.get(dataManager);
				// 取得IConnectivityManager类对象
				Class<?> mDataConnectivityServiceClass = Class.forName(mDataConnectivityService.getClass().getName());
				// 得到setMobileDataEnable方法
				Method setDataEnable = mDataConnectivityServiceClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setDataEnable.setAccessible(true);
				// 调用setMobileDataEnable方法
				setDataEnable.invoke(mDataConnectivityService, true);
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(i);
				nReturn = false;
			}
			break;
		}
		case 101: {// mobile data off
			// Same reflective path as case 100, passing false, with the same fallback.
			try {
				// 取得ConnectivityManager类
				Class<?> dataMgrClass = Class.forName(dataManager.getClass().getName());
				// 取得ConnectivityManager类中的对象mService
				Field mService = dataMgrClass.getDeclaredField("mService");
				mService.setAccessible(true);
				// 取得mService的实例化类ConnectivityService
				Object mDataConnectivityService = mService.get(dataManager);
				// 取得ConnectivityService类对象
				Class<?> mDataConnectivityServiceClass = Class.forName(mDataConnectivityService.getClass().getName());
				// 得到setMobileDataEnable方法
				Method setDataEnable = mDataConnectivityServiceClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setDataEnable.setAccessible(true);
				// 调用setMobileDataEnable方法
				setDataEnable.invoke(mDataConnectivityService, false);
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(i);
				nReturn = false;
			}
			break;
		}
		case 102: {// roaming settings
			try {
				Intent i = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
				context.startActivity(i);
			} catch (Exception e) {
				Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(i);
			}
			break;
		}
		}
		return nReturn;
	}

	// 蓝牙开关
	public boolean setBluetooth(int type) {
		// Returns the result of enable() or disable(); 72 and unknown types return false. Case 70
		// also opens the Bluetooth settings screen after the enable request.
		boolean bluetoothValue = false;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		switch (type) {
		case 70: {// on
			bluetoothValue = bluetoothAdapter.enable();
			Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			context.startActivity(i);
			break;
		}
		case 71: {// off
			bluetoothValue = bluetoothAdapter.disable();
			break;
		}
		case 72: {// bluetooth settings
			Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			context.startActivity(i);
			break;
		}
		}
		return bluetoothValue;
	}
}
