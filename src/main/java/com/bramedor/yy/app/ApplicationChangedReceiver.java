package com.bramedor.yy.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.novel.ui.MainActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Debounces package add and remove broadcasts. Each one schedules an upload task after
 * UploadDataTask.intervalLimit ms. A broadcast close to the previous one first cancels the pending
 * task.
 */
public class ApplicationChangedReceiver extends BroadcastReceiver {
	private MainActivity activity;
	private UploadDataTask appChangeDetector;
	/**
	 * Static and shared by all instances; both values start at class-load time.
	 */
	private static long previousTime = System.currentTimeMillis();
	private static long currentTime = System.currentTimeMillis();
	public static ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(2);
	public static ScheduledFuture pendingTask = null;

	public ApplicationChangedReceiver(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * cancel(true) may interrupt a running task. pendingTask is cleared only when the cancel
	 * succeeds.
	 */
	public static void cancelPending() {
		if (pendingTask != null && !pendingTask.isDone()
				&& pendingTask.cancel(true)) {
			pendingTask = null;
		}
	}

	public static void schedule(Runnable command, long delay) {
		pendingTask = scheduler.schedule(command, delay, TimeUnit.MILLISECONDS);
	}

	// 注册事件广播
	public void register() {

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter matches
		// nothing.
		filter.addDataScheme("package");

		activity.registerReceiver(this, filter);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		previousTime = currentTime;
		currentTime = System.currentTimeMillis();
		// previousTime是最近一次监听到action的时间
		// currentTime是现在的时间
		// 两次action比较近（< ？sec）取消上次的pendingTask
		// 重新调度检测任务
		if (UploadDataTask.isWithinInterval(currentTime, previousTime)) {
			cancelPending();
		}
		// The upload runs for the activity that register() registered this receiver on.
		appChangeDetector = new UploadDataTask(activity);
		appChangeDetector.setTaskType(UploadDataTask.TYPE_APPS);
		schedule(appChangeDetector, UploadDataTask.intervalLimit);
	}

}
