/*
 * Sets up process-wide state when the application starts. onCreate creates the location
 * controller, turns Logger off, and records the app's uid plus the pid of a running process with
 * that uid. It then installs the crash handler and resends reports left by an earlier crash. Next
 * it configures the image loader, and finally stores baseline received and sent byte counts for
 * the uid. The static fields are filled only in onCreate, so they hold their defaults until it has
 * run.
 */
package com.bramedor.yy.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.TrafficStats;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bramedor.yy.util.Logger;

import java.util.List;

public class BrameDorYYApplication extends Application {

	
	/**
	 * Filled in onCreate from ApplicationInfo and later used as the TrafficStats key. It stays 0
	 * if the package lookup fails.
	 */
	public static int appUid = 0;
	
	/**
	 * Baselines taken once per process, because onCreate only reads the counters while
	 * initialRxBytes is still 0; if the counter itself reads 0, a later onCreate would overwrite
	 * both.
	 */
	public static long initialRxBytes = 0;
	public static long initialTxBytes = 0;
	public com.bramedor.yy.location.LocationController appDelegate;	
	
	/**
	 * Stays -1 unless a running process shares appUid. If several do, the loop keeps the last one
	 * listed.
	 */
	public static int processId=-1;
	public static void initImageLoader(Context context) {
		// Uses below-normal thread priority, keeps one cached size per image in memory, names disc
		// cache files by MD5 and serves the newest request first (LIFO). It must run before any
		// ImageLoader use, which is why onCreate calls it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO) 
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	
	@Override
	public void onCreate() {		
		super.onCreate();
		// The null check keeps a controller that already exists from being replaced if onCreate
		// runs again.
		if( appDelegate==null){
			appDelegate = new com.bramedor.yy.location.LocationController(this);
		}
		try {
			PackageManager pm = getApplicationContext().getPackageManager();
			pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// Both branches leave logging off.
			Logger.enabled = false;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			Logger.enabled = false;
		}
		ActivityManager mActivityManager = null;
			try { 
				ApplicationInfo ai;
					ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					 appUid = ai.uid;
					 mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); 
					  // The loop compares each running process's uid with appUid, so appUid must
					  // be assigned just above before it starts.
					  List<RunningAppProcessInfo> pids =mActivityManager.getRunningAppProcesses();
					  for (RunningAppProcessInfo info : pids) {
						   if (info.uid == appUid) {
						   processId=info.pid; 
					   }
				} 
			} catch (NameNotFoundException e) { 
				e.printStackTrace(); 
			} 

		   if (Logger.enabled && Build.VERSION.SDK_INT >=Build.VERSION_CODES.GINGERBREAD) {
		   } 
		// 初始化Crash异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		// install must come before resendPendingReports, because sending reads the context that
		// install stores.
		crashHandler.install(this.getApplicationContext());
		crashHandler.resendPendingReports();
		initImageLoader(this.getApplicationContext());
		// baseline traffic counters for this app's uid
		if( initialRxBytes==0){
		    // Relies on appUid set earlier in onCreate. If that lookup failed, the counters are
		    // read for uid 0.
		    initialRxBytes = TrafficStats.getUidRxBytes(appUid);
		    initialTxBytes = TrafficStats.getUidTxBytes(appUid);
		} 
		
	}

    @Override
    public void onTerminate() {
    	super.onTerminate();    	  
    }
    
    
}
