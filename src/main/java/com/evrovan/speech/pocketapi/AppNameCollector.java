/*
 * Gathers the labels of installed packages into a set, optionally skipping system apps, and keeps
 * only names with no Latin letter.
 */
package com.evrovan.speech.pocketapi;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;

// 已安装应用名（可选是否包含系统应用）
public final class AppNameCollector {
    HashSet apps = new HashSet();
    PackageManager packageManager;

    public AppNameCollector() {

    }

    public AppNameCollector(PackageManager pm) {
        packageManager = pm;
    }

    /**
     * Adds to the same set on every call and returns that set itself, so repeated calls
     * accumulate; with no PackageManager it returns only names added through addName.
     */
    public final HashSet collectApps(boolean isCollectSystemApp) {
        if (packageManager != null) {
            List packages = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = (PackageInfo) packages.get(i);
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                String appName = appInfo.loadLabel(packageManager).toString();
                // System packages are skipped only when isCollectSystemApp is false.
                if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && !isCollectSystemApp) {
                    continue;
                }
                addName(appName.trim());
            }
        }

        String msg = "Apps: " + this.apps.size();

        return this.apps;
    }

    /**
     * Example: "设置" is kept, while "Settings" or "设置A" is dropped, since one ASCII letter anywhere
     * rejects the name; duplicates collapse in the set.
     */
    public final void addName(String name) {
        if (!name.matches(".*[a-zA-Z]+.*")) {
            apps.add(name);
        }
    }
}
