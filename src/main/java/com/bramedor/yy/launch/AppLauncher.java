/*
 * Launches other apps and reads their replies. It checks whether a package is installed at a
 * required version and starts their activities with explicit or URI-based intents. Each intent
 * carries this app's package and main activity names, and a returned intent's result code is shown
 * as a toast. The settings for the map app live in mutable static fields; loadConfig may overwrite
 * them from the session response, and isMapInstalled reads them. loadConfig must therefore run
 * first if server values are wanted.
 */
package com.bramedor.yy.launch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.util.StringUtils;

import org.json.JSONObject;

public class AppLauncher {
	/**
	 * Return values of getInstalledStatus.
	 */
	public static int statusOk = 1; 
	public static int statusNotInstalled = -1;
	public static int statusOutdated = 0;
	
	public static String ownPackageName = "com.bramedor.yy";
	public static String mainActivityName = "com.bramedor.yy.novel.ui.MainActivity"; 
	public static String  appId = "YOUR_APP_ID";
	
	public static String mapPackageName = "com.evrovan.map.android.maps";
	public static String mapActivityName = "com.evrovan.map.android.maps.MainActivity";
	/**
	 * Minimum required versionCode. loadConfig sets it to -1 when the server value is missing or
	 * not numeric.
	 */
	public static Integer minMapVersionCode = 30800000;

	/**
	 * Returns statusOk when the installed versionCode is at least netVersionCode and
	 * statusOutdated when it is lower. It returns statusNotInstalled when the lookup throws or the
	 * reported package name differs. Example: installed 30800001 against 30800000 gives statusOk;
	 * a requirement of -1 accepts any installed version.
	 */
	public static int getInstalledStatus(Context context, String packageName, int netVersionCode) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packageName, 0);
			if(info!=null){
			String pack_name =info.packageName;
			if (pack_name.equals(packageName)) { 
				int versionCode = info.versionCode;
				if(versionCode < netVersionCode) {
					return statusOutdated; 
				}
				 else {
					return statusOk; 
				} 				
			} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusNotInstalled;
	}
	
	/**
	 * 跳转至目标应用的入口类
	 */
	public static void jumpToEntryActivity(Context context,JSONObject data,String package_name) {
		// The extras tell the target app which package and activity to return to, and data carries
		// the JSON payload as a string.
		Intent intent = new Intent();
		intent.putExtra("package_name", ownPackageName);
		intent.putExtra("activity_name", mainActivityName);
		intent.putExtra("data_msg",data.toString());
		// The target component is always package_name + ".SGYYEntryActivity".
		intent.setComponent(new ComponentName(package_name, package_name+".SGYYEntryActivity"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// The context must be an Activity, because the transition call below casts it after the
		// activity has already started.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_scale);
	}
	
	/**
	 * Handles a returned intent that has a package_name extra. The toast shows the package name,
	 * then a result line: resultcode 0 gives the success text, 1 the failure text, and any other
	 * code only the header. A missing or non-JSON data_msg is caught, so no toast appears.
	 */
	public static void handleJumpResult(Context context, Intent intent) {
		String package_name = null;
		String result = null;
		try {
			if (intent != null && intent.hasExtra("package_name")) {
				package_name = intent.getStringExtra("package_name");
				String dataMsg = intent.getStringExtra("data_msg");				
				
				if (package_name != null) {
					String msg = "package_name:" + package_name + "\n"; 
					result = "data_msg:" + "\n";
					if (dataMsg != null) {
						JSONObject dataJson = new JSONObject(dataMsg);
						      
						int resultcode = dataJson.getInt("resultcode");
						if (resultcode == 0) {
							result += "     result:跳转成功" + "\n";
						} else if (resultcode == 1) {
							result += "    result:跳转失败" + "\n";
						}
					}
					if (result != null){
						msg +=result;
						Toast.makeText(context, msg, 300).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void jumpToActivity(Context context,String data,String package_name,String action) {
		// Without an explicit class, the system picks the activity that handles the VIEW action
		// for the data URI.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("package_name", ownPackageName);
		intent.putExtra("activity_name", mainActivityName);
		intent.setData(Uri.parse(data));
		
		// The explicit class is set only when both values are non-blank. The action argument is
		// used as the class name.
		if(!StringUtils.isBlank(package_name) && !StringUtils.isBlank(action)){
			intent.setClassName(package_name, action);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_scale);
	}
	
	/**
	 * Runs only when the session response exists. It copies app_id, package and activity as given,
	 * even if null. A numeric versioncode becomes the minimum, raised to mapNetVersionCode when
	 * that is higher: server 30800000 with net 30900000 gives 30900000.
	 */
	public static void loadConfig(Integer mapNetVersionCode) {
		if(null != SessionState.getInstance().response) {
			appId = SessionState.getInstance().response.getFieldValue("app_id");
			mapPackageName = SessionState.getInstance().response.getFieldValue("package");
			mapActivityName = SessionState.getInstance().response.getFieldValue("activity");
			String versionCodeStr = SessionState.getInstance().response.getFieldValue("versioncode");
			if(null != versionCodeStr && StringUtils.isNumeric(versionCodeStr))
			{
				minMapVersionCode = Integer.parseInt(versionCodeStr);
				if(null != mapNetVersionCode && minMapVersionCode < mapNetVersionCode)
					minMapVersionCode = mapNetVersionCode;
			}else {
				minMapVersionCode = -1;
			}
		}
	}
	
	/**
	 * Only statusOk counts, so an outdated map app is reported as not installed.
	 */
	public static boolean isMapInstalled(Context context) {
		if (getInstalledStatus(context, mapPackageName,minMapVersionCode) == AppLauncher.statusOk) {
			return true;
		} else {
			return false;
		}
	}
}
