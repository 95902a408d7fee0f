/*
 * Handles the download outcome messages for UpdateService. It reads and writes the service's
 * shared filePath, md5, notification, pendingIntent and settings, and usually stops the service.
 * The what value selects the outcome: 2 means finished, 4 means not enough space, 3 means failed,
 * and anything else just stops the service. arg1 carries the control type: 0 for an app update and
 * 21 for an offline voice package. On success, an update launches the package installer and a
 * voice package is unpacked. Update outcomes are also reported through LogUploader.
 */
package com.bramedor.yy.version;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.bramedor.yy.speech.tts.TtsFileInstaller;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class DownloadHandler extends Handler
{
  final UpdateService service;
  
  DownloadHandler(UpdateService service)
  {
    this.service = service;
  }
  
  public void handleMessage(Message msg)
  {
    // Built once for all branches, because the success path opens this file and the failure paths
    // delete it.
    File file = new File(this.service.filePath);
    String md5Result = null;
    switch (msg.what)
    {
  
    case 2: 
      try
      {
        // If hashing throws, md5Result stays null, so any non-empty expected md5 is then treated
        // as a mismatch.
        md5Result = Md5Util.computeMd5(file);
      }
      catch (IOException e2)
      {
        e2.printStackTrace();
      }
      // Only an expected checksum that differs counts as a failed download
      if ((this.service.md5 != null) && (!"".equals(this.service.md5)) && (!this.service.md5.equals(md5Result)))
      {
        this.service.notification.tickerText = "下载失败";
        this.service.notification.setLatestEventInfo(this.service, "AcmeVoice更新", "下载失败", this.service.pendingIntent);
        // Failure notifications are posted only when the out_application setting is true;
        // otherwise notification 0 is removed.
        if (this.service.settings.getBoolean("out_application")) {
          this.service.notificationManager.notify(0, this.service.notification);
        } else {
          this.service.notificationManager.cancel(0);
        }
        try
        {
          if (file.exists()) {
            file.delete();
          }
        }
        catch (Exception e2)
        {
          e2.printStackTrace();
        }
        // Outcome statistics are recorded only for app updates, never for voice packages.
        if (msg.arg1 != 21)
        {
          Map<String, String> map = new HashMap();
          map.put("STATUS", "DOWNLOAD_COMPLETE_FAIL");
          map.put("EID", DeviceInfo.getChannelId(this.service));
          map.put("UID", MainActivity.deviceId);
          map.put("CONTEXT", "UpdateService");
          map.put("VERSION", String.valueOf(MainActivity.appVersionCode));
          LogUploader.recordDataType(this.service, map);
        }
      }
      else
      {
        // The intro flag and update_version are written only when the intro key already exists in
        // settings.
        if ((msg.arg1 != 21) && (this.service.settings.contains("intro")))
        {
          this.service.settings.putBoolean2("intro", true);
          this.service.settings.putString2("update_version", this.service.version);
        }
        // Without external storage the file sits in the app-private directory, so the directory
        // and file are made readable by other processes such as the package installer.
        if (!Environment.getExternalStorageState().equals("mounted")) {
          try
          {
            String parent = file.getParentFile().getAbsolutePath();
            String command = "chmod 755 " + parent;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            String absolutePath = file.getAbsolutePath();
            String command1 = "chmod 755 " + absolutePath;
            Runtime runtime1 = Runtime.getRuntime();
            runtime1.exec(command1);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        Uri uri = Uri.fromFile(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addCategory(Intent.CATEGORY_DEFAULT);
        installIntent.setComponent(new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity"));
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Tapping the notification then opens the installer. For a voice package this intent is
        // replaced again just below by an empty one.
        this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, installIntent, 0);
        this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (msg.arg1 == 21)
        {
          this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, new Intent(), 0);
          this.service.notification.setLatestEventInfo(this.service, "AcmeVoice离线语音包", "下载完成", this.service.pendingIntent);
        }
        else
        {
          this.service.notification.setLatestEventInfo(this.service, "AcmeVoice更新", "下载完成，点击安装", this.service.pendingIntent);
          // An update also starts the installer at once. FLAG_ACTIVITY_NEW_TASK, set above, is
          // needed because a Service context has no task of its own.
          this.service.startActivity(installIntent);
        }
        this.service.notification.tickerText = "下载完成";
        // Unlike the failure paths, the completion notification is posted whatever out_application
        // says.
        this.service.notificationManager.notify(0, this.service.notification);
        if (msg.arg1 == 21) {
          try
          {
            // The package is unpacked into the same tts directory that DownloadDirectory uses for
            // type 21. A failure here is only printed, and the service still stops.
            TtsFileInstaller.install(this.service.filePath, Environment.getExternalStorageDirectory().getAbsoluteFile() + "/acme/voice/tts/");
          }
          catch (Exception e1)
          {
            e1.printStackTrace();
          }
        } else {
          Map<String, String> map = new HashMap();
          map.put("STATUS", "DOWNLOAD_COMPLETE_SUCCESS");
          map.put("EID", DeviceInfo.getChannelId(this.service));
          map.put("UID", MainActivity.deviceId);
          map.put("CONTEXT", "UpdateService");
          map.put("VERSION", String.valueOf(MainActivity.appVersionCode));
          LogUploader.recordDataType(this.service, map);
        }
      }
      // Both the checksum-failure and success paths end the service by stopping it with the intent
      // it was started with.
      this.service.stopService(this.service.serviceIntent);
      break;
    case 4: 
      // For an arg1 other than 0 or 21, this case only logs statistics and does not stop the
      // service.
      if (msg.arg1 == 0)
      {
        this.service.notification.tickerText = "空间不足";
        this.service.notification.setLatestEventInfo(this.service, "AcmeVoice更新", "空间不足", this.service.pendingIntent);
        if (this.service.settings.getBoolean("out_application")) {
          this.service.notificationManager.notify(0, this.service.notification);
        } else {
          this.service.notificationManager.cancel(0);
        }
        this.service.stopService(this.service.serviceIntent);
      }
      else if (msg.arg1 == 21)
      {
        this.service.notification.tickerText = "空间不足";
        this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, new Intent(), 0);
        this.service.notification.setLatestEventInfo(this.service, "AcmeVoice离线语音包", "空间不足", this.service.pendingIntent);
        if (this.service.settings.getBoolean("out_application")) {
          this.service.notificationManager.notify(0, this.service.notification);
        } else {
          this.service.notificationManager.cancel(0);
        }
        // The tts_select setting is switched to xunfei so the selection does not stay on a package
        // that was never downloaded.
        this.service.settings.putString2("tts_select", "xunfei");
        this.service.stopService(this.service.serviceIntent);
      }
      if (msg.arg1 != 21)
      {
        Map<String, String> map = new HashMap();
        map.put("STATUS", "DOWNLOAD_SPACE_NOT_ENOUGH");
        map.put("EID", DeviceInfo.getChannelId(this.service));
        map.put("UID", MainActivity.deviceId);
        map.put("CONTEXT", "UpdateService");
        map.put("VERSION", String.valueOf(MainActivity.appVersionCode));
        LogUploader.recordDataType(this.service, map);
      }
      break;
    case 3: 
      if (msg.arg1 == 0)
      {
        this.service.notification.tickerText = "下载失败";
        this.service.notification.setLatestEventInfo(this.service, "AcmeVoice更新", "下载失败", this.service.pendingIntent);
        if (this.service.settings.getBoolean("out_application")) {
          this.service.notificationManager.notify(0, this.service.notification);
        } else {
          this.service.notificationManager.cancel(0);
        }
      }
      else if (msg.arg1 == 21)
      {
        this.service.notification.tickerText = "下载失败";
        this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, new Intent(), 0);
        this.service.notification.setLatestEventInfo(this.service, "AcmeVoice离线语音包", "下载失败", this.service.pendingIntent);
        if (this.service.settings.getBoolean("out_application")) {
          this.service.notificationManager.notify(0, this.service.notification);
        } else {
          this.service.notificationManager.cancel(0);
        }
        this.service.settings.putString2("tts_select", "xunfei");
      }
      // The partial file is removed and the service stopped for every arg1, unlike the
      // not-enough-space case.
      try
      {
        if (file.exists()) {
          file.delete();
        }
        this.service.stopService(this.service.serviceIntent);
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
      if (msg.arg1 != 21)
      {
        Map<String, String> map = new HashMap();
        map.put("STATUS", "DOWNLOAD_FAIL");
        map.put("EID", DeviceInfo.getChannelId(this.service));
        map.put("UID", MainActivity.deviceId);
        map.put("CONTEXT", "UpdateService");
        map.put("VERSION", String.valueOf(MainActivity.appVersionCode));
        LogUploader.recordDataType(this.service, map);
      }
      break;
    default: 
      this.service.stopService(this.service.serviceIntent);
    }
    // Runs after every case. It clears the global flag only for updates, matching UpdateService,
    // which sets it only when control is 0.
    if (msg.arg1 == 0) {
      UpdateService.isDownloading = Boolean.valueOf(false);
    }
  }
}
