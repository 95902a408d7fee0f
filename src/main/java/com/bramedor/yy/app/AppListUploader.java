package com.bramedor.yy.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.novel.ui.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports differences between installed launcher apps and the names saved in app.bak in private
 * storage.
 */
public class AppListUploader {

	public static synchronized int uploadDiffApps(MainActivity activity) {
		return uploadDiffAppsWithMode(activity, false);
	}
	
	public static synchronized int uploadDiffAppsWithMode(MainActivity activity,
			boolean forceReportAll) {
		List apps = AppListUploader.getLaunchableApps(activity);
		List appNames = new ArrayList();
		HashSet set = new HashSet();

		if (apps != null) {
			Iterator it = apps.iterator();

			while (it.hasNext()) {
				HashMap map = (HashMap) it.next();

				if (map != null && set.add(map.get("appName").toString())) {
					appNames.add(map.get("appName").toString());
				}
			}
		}

		// One-element array so buildDiffJson can hand back the changed flag as well as the JSON.
		boolean[] hasDiff = new boolean[] { false };
		// With forceReportAll the saved list is ignored and every app is reported as new.
		HashMap oldAppNames = forceReportAll ? null : AppListUploader
				.loadSavedAppNames(activity);
		JSONObject jsonDiff = buildDiffJson(activity.getApplicationContext(),
				apps, oldAppNames, hasDiff);

		if (jsonDiff != null) {
			try {
				// Without a saved list (first upload, or forceReportAll) the whole list is sent;
				// a saved list that is empty sends nothing.
				if (jsonDiff.has("app_count") && jsonDiff.getInt("app_count") < 1) {
					return -1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}
			String jsonString = jsonDiff.toString();
			OfflineNLP.diff("", jsonString, "");
			
			SpeechRequest req = new SpeechRequest(MainActivity.getDeviceId(activity), 5, jsonString);
			int cid;

			try {
				Json2Response response = RooterClient.send(req);

				if (response != null) {
					// Command id -2 is recorded to stats. In non-forced mode a -2 makes the full
					// list be re-sent without the saved baseline.
					if ((cid = response.getCmdId()) == -2) {
						Map json = new HashMap();

						json.put("upLoadDiffApps", String.valueOf(cid));
						LogUploader.recordDataType(activity, json);
					}

					// app.bak is rewritten only after the server answers 300. A failed upload
					// keeps the old baseline, so the same diff is sent again next time.
					if (cid == 300) {
						if (hasDiff[0]) {
							AppListUploader.saveAppList(apps, activity);
						}
					} else if (!forceReportAll && cid == -2) {
						jsonDiff = buildDiffJson(activity.getApplicationContext(),
								apps, null, hasDiff);
						response = RooterClient.send(new SpeechRequest(MainActivity.getDeviceId(activity), 5, jsonDiff.toString()));

						if (response != null) {
							cid = response.getCmdId();
							if (cid == -2) {
								Map mapx = new HashMap();
								mapx.put("upLoadDiffApps", String.valueOf(cid));
								LogUploader.recordDataType(activity, mapx);
							}

							if (cid == 300) {
								AppListUploader.saveAppList(apps, activity);
							}
						} else {
							Map mapy = new HashMap();
							mapy.put("upLoadDiffApps", String.valueOf(cid));
							LogUploader.recordDataType(activity, mapy);
						}
					}
				} else {
					Map map1 = new HashMap();
					map1.put("upLoadDiffApps", "null");
					LogUploader.recordDataType(activity, map1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Every path returns -1.
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Overwrites app.bak (mode 0 is MODE_PRIVATE) with one appName per line. Returns 0 on success
	 * and 1 on a null list or an IO error.
	 */
	public static synchronized int saveAppList(List apps,
			Context context) {
		if (apps == null)
			return 1;

		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("app.bak", Context.MODE_PRIVATE)));

			Iterator it = apps.iterator();
			while (it.hasNext()) {
				HashMap map = (HashMap) it.next();

				writer.write(map.get("appName")
						.toString());
				writer.write(10);
				writer.flush();
			}

			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (Exception e) {
				}
		}

		return 0;
	}

	/**
	 * Returns maps holding appName and packageName, one per launcher activity. A package with
	 * several launcher activities appears several times. Returns null, not an empty list, when
	 * nothing qualifies.
	 */
	public static List getLaunchableApps(Context context) {
		PackageManager pm = context.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveList = pm.queryIntentActivities(mainIntent, 0);
		List appList = null;

		Iterator<ResolveInfo> it = resolveList.iterator();

		while (it.hasNext()) {
			HashMap hm = new HashMap();
			ResolveInfo resolveInfo = it.next();

			String appName = resolveInfo.activityInfo.loadLabel(pm).toString();
			String packageName = resolveInfo.activityInfo.packageName;

			if (StringUtils.isBlank(appName)) {
				// A blank label falls back to the activity class name; if that is also blank, the
				// entry is skipped.
				appName = resolveInfo.activityInfo.name;
			}
			if (StringUtils.isBlank(appName)) {
				continue;
			}
			appName = appName.trim();
			if (appName.length() == 0) {
				continue;
			}
			// 去掉首尾的不换行空格 (U+00A0)
			if ((short) appName.charAt(0) == 160) {
				appName = appName.substring(1);
			}

			if ((short) appName.charAt(appName.length() - 1) == 160) {
				appName = appName.substring(0, appName.length() - 1);
			}
			hm.put("appName", appName);
			hm.put("packageName", packageName);

			if (appList == null)
				appList = new ArrayList();

			appList.add(hm);
		}
		return appList;
	}

	/**
	 * Matches names after removing whitespace and converting to half-width lower case. Returns
	 * null for empty input or no match.
	 */
	public static List getAppsByNames(Context context, String[] names) {
		if (names == null || names.length == 0) {
			return null;
		}

		HashSet appNameSet = new HashSet(names.length);

		for (int i = 0; i < names.length; i++) {
			appNameSet
					.add(StringUtils.toHalfWidthLowerCase(names[i].replaceAll(
							"\\s+", "")));
		}

		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveList = pm.queryIntentActivities(mainIntent, 0);
		List appList = null;
		
		Iterator<ResolveInfo> it = resolveList.iterator();
		
		while (it.hasNext()) {
			ResolveInfo resolveInfo = it.next();
			ActivityInfo app = resolveInfo.activityInfo;
			String appName = app.loadLabel(pm).toString();

			if (StringUtils.isBlank(appName)) {
				appName = app.name;
			}
			if (StringUtils.isBlank(appName)) {
				continue;
			}
			appName = appName.trim();

			String formattedName = StringUtils.toHalfWidthLowerCase(appName)
					.replaceAll("\\s+", "");

			if (appNameSet.contains(formattedName)) {
				String packageName = app.packageName;

				if (appList == null)
					appList = new ArrayList();

				appList.add(new AppInfo(appName, app.name, packageName,
						formattedName, app));
			}
		}
		sortByNameOrder(appList, names);
		return appList;
	}

	/**
	 * Diff format: a "2" header line when there is no baseline, then "1\tname\tpkg" for each new
	 * app and "0\tname" for each removed one. Example: baseline {A,B} and current {A,C} give
	 * "1\tC\tpkgC\n\n0\tB"; the blank line comes from the separator being added on top of the
	 * entry's own newline.
	 */
	public static JSONObject buildDiffJson(Context context, List currApps,
			HashMap oldApps, boolean[] hasDiff) {
		StringBuilder buf = new StringBuilder();
		JSONObject json;

		if (oldApps == null) {
			buf.append("2\n");
		}

		for (HashMap map : (List<HashMap>) currApps) {
			String appName = map.get("appName").toString();
			String pkgName = map.get("packageName").toString();

			if (buf.length() > 0) {
				buf.append("\n"); 
			} 
			if (oldApps == null || !oldApps.containsKey(appName)) {
				buf.append("1\t" + appName + "\t" + pkgName + "\n");
			} else {
				// Marks baseline entries that are still installed; entries left at 0 count as
				// removed. This mutates the caller's map.
				oldApps.put(appName, 1);
			}
		}

		if (oldApps != null) {
			for (Map.Entry entry : (Set<Map.Entry>) oldApps.entrySet()) {

				if ((Integer) entry.getValue() != 1) {

					if (buf.length() > 0)
						buf.append("\n");
					buf.append("0\t" + (String)entry.getKey());// 添加已删除的应用
				}

			}
		}

		// Without a baseline the buffer always holds the header, so hasDiff is then always true.
		if (buf.length() == 0) {
			hasDiff[0] = false;
		} else {
			hasDiff[0] = true;
		}

		json = new JSONObject();
		try {
			PackageManager pkgManager = context.getPackageManager();
			json.put("client_version", pkgManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode);
			json.put("type", 5);
			json.put("json_diff_app", buf.toString());
			if (oldApps != null) {
				// app_count is the size of the saved baseline, not the current number of apps.
				json.put("app_count", oldApps.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Orders apps by their position in sortedNames. Fewer than two names or apps leaves the list
	 * as is.
	 */
	private static void sortByNameOrder(List apps, String[] sortedNames) {
		if (sortedNames == null || sortedNames.length <= 1) {
			return;
		}
		if (apps != null && apps.size() > 1) {
			HashMap orderMap = new HashMap(sortedNames.length);

			for (int i = 0; i < sortedNames.length; i++) {
				orderMap.put(sortedNames[i], i);
			}
			Collections.sort(apps, new AppOrderComparator(orderMap));
		}
	}

	/**
	 * Reads app.bak into a map from trimmed name to 0. Returns null when the file is missing,
	 * unreadable or has no non-empty lines.
	 */
	public static HashMap loadSavedAppNames(Context context) {
		HashMap hashMap = null;
		
		BufferedReader reader = null;
		try {
			String value; 
			reader = new BufferedReader(new InputStreamReader(context.openFileInput("app.bak")));
			
			while ((value = reader.readLine()) != null) {
				if (value.length() != 0) {
					if (hashMap == null)
						hashMap = new HashMap();
					hashMap.put(StringUtils.trimEnd(StringUtils.trimStart(value)), Integer.valueOf(0));
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e1) {
				}
			}
		}
		
		return hashMap;
	}
}
