package com.bramedor.yy.contact;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Collapses bursts of contact-provider changes into one delayed upload of task type 0.
 */
public class ContactObserver extends ContentObserver {

	/**
	 * Static, so the timing is shared by every observer instance.
	 */
	private static long previousChangeTime = System.currentTimeMillis();
	private static long lastChangeTime = System.currentTimeMillis();
	
	private Context context = null;
	private UploadDataTask syncTask;
	
	public static ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(2);
	public static ScheduledFuture pendingTask = null;
	
	public static void cancelPendingTask() {
		if (pendingTask != null && !pendingTask.isDone()) {
			// cancel(true) may interrupt a task that is already running. The reference is cleared
			// only when cancel succeeds.
			if (pendingTask.cancel(true)) {
				pendingTask = null;
			}
		}
	}

	public static void schedulePending(Runnable task, long delayMs) {
		// Overwrites pendingTask. A task scheduled earlier stays scheduled unless it was cancelled
		// first.
		pendingTask = scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
	}

	public ContactObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// Acts only when registered with a MainActivity, because the upload task is built from it.
		if (context instanceof MainActivity) {
			Logger.debug("contact", "contact diff observer");
			previousChangeTime = lastChangeTime;
			lastChangeTime = System.currentTimeMillis();
			
			// A change that follows the previous one within the interval cancels the earlier
			// scheduled upload. A burst therefore yields one upload, intervalLimit ms after its
			// last change.
			if (UploadDataTask.isWithinInterval(lastChangeTime,previousChangeTime)) {
				// cancel pending task
				cancelPendingTask();
			}
			
			syncTask = new UploadDataTask((MainActivity) context);
			syncTask.setTaskType(UploadDataTask.TYPE_CONTACTS_MUSIC);
			schedulePending(syncTask, UploadDataTask.intervalLimit);
		}
	}

}
