/*
 * Holds one recognition configuration and runs each listening session as a MainProcess on its own
 * thread. The constructor copies the settings, fetches the telephony and connectivity services and
 * sets up AudioConfig. startListening then builds a MainProcess from these values and starts it.
 * Cancel, stop and destroy calls are forwarded to the current MainProcess, either as messages to
 * its local handler or as direct calls. The listener and handler setters only store references,
 * which other code reads back through the getters.
 */
package com.evrovan.speech.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evrovan.speech.listener.OutsideCallListener;
import com.evrovan.speech.pocketapi.PocketAPI;
import com.evrovan.speech.pocketapi.PocketAPIListener;
import com.evrovan.speech.utils.AudioConfig;

public class CoreControl {
	private int area, application, gender, age, channelType;
	private int resultAmount, cancel, press;
	private String baseNo;
	private MainProcess mp;
	private Context mCtx;
	private Handler mMainProcessHandler;
	private OutsideCallListener onlineListener;
	private TelephonyManager tManager;
	private ConnectivityManager mConnectivityManager;
	private boolean isAutoStop;
	private boolean isContinuous;
	private int frequencySet;
	private boolean isVoiceOutside;
	private PocketAPIListener offlineListener;
	private PocketAPI pocketApi;
	private String uid;

	public CoreControl(int area, int resultAmount, int cancel, int press,
			int application, int gender, int age, int channelType,
			int frequencySet, String baseNo, Context context,
			boolean isAutoStop, String netErrFileDir, boolean isContinuous,
			PocketAPI pocketApi, String uid, boolean isVoiceOutside) {
		this.area = area;
		this.resultAmount = resultAmount;
		this.cancel = cancel;
		this.press = press;
		this.application = application;
		this.gender = gender;
		this.age = age;
		this.channelType = channelType;
		this.frequencySet = frequencySet;
		this.baseNo = baseNo;
		this.mCtx = context;
		this.isVoiceOutside = isVoiceOutside;
		this.pocketApi = pocketApi;
		this.uid = uid;
		tManager = (TelephonyManager) mCtx
				.getSystemService(Context.TELEPHONY_SERVICE);
		mConnectivityManager = (ConnectivityManager) mCtx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// AudioConfig is a shared singleton, so only the first instance's netErrFileDir is used
		// and later directories are ignored.
		if (AudioConfig.instance == null) {
			AudioConfig.initialize(netErrFileDir, mCtx.getPackageName());
		}
		// If initialization still left the singleton null, the user is told with a toast and
		// construction carries on.
		if (AudioConfig.instance == null) {
			Toast.makeText(mCtx, "Please set network_audio_err_file_dir", Toast.LENGTH_SHORT)
					.show();
		}
		this.isAutoStop = isAutoStop;
		this.isContinuous = isContinuous;
	}

	public void cancelListening() {
		// Cancelling is dropped silently unless a session exists, has a handler and its thread is
		// still running.
		if (mp != null && mp.getmLocalHandler() != null && mp.isThreadRunning()) {
			mp.getmLocalHandler().obtainMessage(3).sendToTarget();
		}
	}

	public void destroy() {
		if (mp != null && mp.getmLocalHandler() != null && mp.isThreadRunning()) {
			// Pending messages are discarded first, so message 8 is handled next instead of after
			// queued work.
			mp.getmLocalHandler().removeCallbacksAndMessages(null);
			mp.getmLocalHandler().obtainMessage(8).sendToTarget();
		}

		// References are cleared even when no message could be sent; mConnectivityManager and
		// offlineListener are kept.
		mp = null;
		pocketApi = null;
		mMainProcessHandler = null;
		tManager = null;
		onlineListener = null;
	}

	/**
	 * @return the mp
	 */
	public MainProcess getMainProcess() {
		return mp;
	}

	public PocketAPIListener getOfflineListener() {
		return offlineListener;
	}

	/**
	 * @return the onlineListener
	 */
	public OutsideCallListener getRecognizingListener() {
		return onlineListener;
	}

	public void setMainProcessHandler(Handler handler) {
		mMainProcessHandler = handler;
	}

	public void setOfflineListener(PocketAPIListener offlineListener) {
		this.offlineListener = offlineListener;
	}

	/**
	 * @param recognizingListener
	 *            the recognizingListener to set
	 */
	public void setRecognizingListener(OutsideCallListener recognizingListener) {
		onlineListener = recognizingListener;
	}

	public void startListening() {
		// Each call replaces mp with a fresh MainProcess; any earlier session is not stopped here.
		mp = new MainProcess(this, area, resultAmount, cancel, press,
				application, gender, age, channelType, frequencySet, baseNo,
				mCtx, tManager, mConnectivityManager, isAutoStop,
				isContinuous, pocketApi, uid, isVoiceOutside);
		try {
			new Thread(mp).start();
		} catch (java.lang.IllegalThreadStateException e) {
			e.printStackTrace();
		}
	}

	public void stopListening() {
		// Before any startListening call, stopping does nothing.
		if (mp != null)
			mp.stopListening();
	}

	public void stopRecordTask() {
		if (mp != null)
			mp.stopRecordTask();
	}
}
