/*
 * Handles the negative button of the update dialog. It records the click and dismisses the dialog.
 * It then logs a data record with status CHECK_UPDATE_DISAGREE, the channel id, the device id, the
 * context name and the current version code.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;
    UpdateCancelListener(VersionCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUploader.recordClick(handler.activity, "main", "update_dialog_neg", -1, null);
        dialog.dismiss();
        Map<String, String> map = new HashMap<String, String>();
        map.put("STATUS", "CHECK_UPDATE_DISAGREE");
        String eid = DeviceInfo.getChannelId(handler.activity);
        map.put("EID", eid);
        map.put("UID", MainActivity.deviceId);
        map.put("CONTEXT", "MainActivity");
        // The version code is sent as its decimal string; for example, 42 becomes "42".
        map.put("VERSION", String.valueOf(MainActivity.appVersionCode));
        LogUploader.recordDataType(handler.activity, map);
    }
}
