package com.bramedor.yy.music;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.novel.ui.MainActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Turns media change notifications into one delayed upload of type 0. Only a MainActivity context
 * triggers anything.
 */
public class MusicChangeObserver extends ContentObserver {	
	
	private Context context;
	private UploadDataTask changeTask;
	
	/**
	 * These are static, so all observers share one timing window. Both start at class load.
	 */
	private static long previousChangeTime = System.currentTimeMillis();
	private static long lastChangeTime = System.currentTimeMillis();
	
	public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    public static ScheduledFuture scheduledTask = null;
	    
	public MusicChangeObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}
	
	public static void cancelScheduled(){
		if(scheduledTask != null && !scheduledTask.isDone()){
			// The reference is cleared only when cancel succeeds, so a task that is already
			// running stays referenced.
			boolean result=scheduledTask.cancel(true);
			if(result){
				scheduledTask = null;
			}
		}
	}
	
	public static void schedule(Runnable task, long delay){
    	scheduledTask = scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if(context instanceof MainActivity){
			previousChangeTime = lastChangeTime;
			lastChangeTime = System.currentTimeMillis();
			// Changes arriving in quick succession replace the pending upload
			if(UploadDataTask.isWithinInterval(lastChangeTime, previousChangeTime)){
	    		cancelScheduled();
	    	}
			changeTask = new UploadDataTask(((MainActivity)context));
			changeTask.setTaskType(UploadDataTask.TYPE_CONTACTS_MUSIC);
			// This overwrites scheduledTask, so only the most recent upload can still be
			// cancelled.
			schedule(changeTask, UploadDataTask.intervalLimit);
		}
	}
}
