/*
 * Handles a version-check result delivered in msg.obj as a VersionInfo. It trims the reply fields
 * first. For what 0 it speaks a fixed message. For what 1 it compares the server's version code
 * with the app's. A newer code is saved to preferences and, depending on the update status, either
 * a confirm dialog opens or UpdateService starts at once. An equal or older code shows an
 * already-latest dialog, but only when showLatest is set.
 */
package com.bramedor.yy.novel.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.util.Logger;
import com.bramedor.yy.version.UpdateChecker;
import com.bramedor.yy.version.UpdateService;
import com.bramedor.yy.version.VersionInfo;

class VersionCheckHandler extends Handler {
    final MainActivity activity;
    /**
     * When silent is set, 1 is passed to UpdateChecker.setStatus in place of the server's control
     * value.
     */
    final boolean silent;
    final boolean showLatest;
    VersionCheckHandler(MainActivity activity, boolean silent, boolean showLatest) {
        this.activity = activity;
        this.silent = silent;
        this.showLatest = showLatest;
    }

    public void handleMessage(Message msg) {
        VersionInfo parser = (VersionInfo)msg.obj;
        if (parser == null) {
            System.out.println("访问为空");
            return;
        }
        String versionVode = parser.getVersionCode().trim();// 服务器中最新下载apk包的版本号
        System.out.println("versionVode" + versionVode);
        String content = parser.getContent().trim();
        final String updateUrl = parser.getUpdateUrl().trim(); // 最新app的链接地址
        // A null md5 stays null instead of being trimmed.
        final String md5 = (parser.getMd5() == null) ? parser.getMd5() 
                : parser.getMd5().trim();
        final int control = parser.getControl();

        // If the current thread is interrupted, the message is dropped after its fields have been
        // read.
        if (Thread.currentThread().isInterrupted()) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 0:
                activity.speak("更新失败-_-");
                break;
            case 1: {
                String versionName = versionVode;
                // 获取到最新apk版本的版本号
                int serverVersionCode = 1;
                try {
                    serverVersionCode = Integer.parseInt(versionName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: server 57 against app 56 takes the update path, while 56 against 56
                // goes to the showLatest branch.
                if (serverVersionCode > MainActivity.appVersionCode) {
                    activity.preferences.putInt2("known_new_version", serverVersionCode);
                    if (silent) {
                        UpdateChecker.setStatus(1);
                    } else {
                        UpdateChecker.setStatus(control);
                    }
                    // Status 0 asks the user first. Any other status starts the download service
                    // directly, with the same extras the confirm button sends.
                    if(UpdateChecker.getStatus() == 0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("软件升级");
                        builder.setMessage(content);
                        builder.setPositiveButton("更新",
                            new UpdateConfirmListener(this, versionName, updateUrl, md5));
                        builder.setNegativeButton("取消", new UpdateCancelListener(this));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        Intent i = new Intent(activity, UpdateService.class);
                        i.putExtra("fileName", "VoiceAssistant_" + versionName + ".apk");
                        i.putExtra("updateUrl", updateUrl);
                        i.putExtra("version", versionName);
                        i.putExtra("md5", md5);
                        i.putExtra("activityClassName", activity.getLocalClassName());
                        i.putExtra("control", UpdateChecker.getStatus());
                        Logger.verbose("Update", "静默更新");
                        activity.startService(i);
                    }

                } else if(showLatest) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("软件升级");
                    builder.setMessage("已经是最新版本");
                    builder.setPositiveButton("确定", new AlreadyLatestDismissListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
