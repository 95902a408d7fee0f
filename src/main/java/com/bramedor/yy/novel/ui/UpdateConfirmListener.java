/*
 * Handles the positive button of the update dialog. It starts UpdateService with the file name,
 * URL, version, checksum, activity name and current update status, and has the activity speak a
 * message. It then logs a CHECK_UPDATE_AGREE record with the same fields as the cancel path.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.version.UpdateChecker;
import com.bramedor.yy.version.UpdateService;

import java.util.HashMap;
import java.util.Map;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;
    /**
     * Taken from the server reply when the dialog was built; md5 may be null.
     */
    final String version;
    final String updateUrl;
    final String md5;
    UpdateConfirmListener(VersionCheckHandler handler, String version, String updateUrl,
            String md5) {
        this.handler = handler;
        this.version = version;
        this.updateUrl = updateUrl;
        this.md5 = md5;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 下载最新的版本程序
        LogUploader.recordClick(handler.activity, "main", "update_dialog_pos", -1, null);
        Intent i = new Intent(handler.activity, UpdateService.class);
        // The file name is built from the version string; for example, version 57 gives
        // VoiceAssistant_57.apk.
        i.putExtra("fileName", "VoiceAssistant_" + version + ".apk");
        i.putExtra("updateUrl", updateUrl);
        i.putExtra("version", version);
        i.putExtra("md5", md5);
        i.putExtra("activityClassName", handler.activity.getLocalClassName());
        // Sends whatever status UpdateChecker holds now; VersionCheckHandler set it just before
        // building this dialog.
        i.putExtra("control", UpdateChecker.getStatus());
        handler.activity.startService(i);
        handler.activity.speak("开始下载新版本");
        Map<String, String> map = new HashMap<String, String>();
        map.put("STATUS", "CHECK_UPDATE_AGREE");
        String eid = DeviceInfo.getChannelId(handler.activity);
        map.put("EID", eid);
        map.put("UID", MainActivity.deviceId);
        map.put("CONTEXT", "MainActivity");
        map.put("VERSION", String.valueOf(MainActivity.appVersionCode));
        LogUploader.recordDataType(handler.activity, map);
    }
}
