/*
 * An Android Service that runs one background download described by its start intent extras: URL,
 * version, control type, md5 and file name. onStartCommand shows a starting notification and lets
 * DownloadDirectory fill in downloadDir and filePath. It then starts a DownloadTask. The
 * package-private fields are state shared with DownloadDirectory and DownloadHandler, and
 * DownloadHandler posts the final notification and stops the service. isDownloading is a
 * process-wide flag, set here for app updates and cleared by the handler.
 */
package com.bramedor.yy.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;

import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateService
  extends Service
{
  String updateUrl;
  String version;
  private Thread downloadThread;
  private DownloadTask downloadTask;
  FileOutputStream outputStream = null;
  public static int currentState = -1;
  String downloadDir = null;
  String filePath = null;
  NotificationManager notificationManager = null;
  Notification notification = null;
  Intent serviceIntent = null;
  PendingIntent pendingIntent = null;
  String fileName = null;
  /**
   * Static, so other components can see whether an app update is in progress; it is set to true
   * only when control is 0.
   */
  public static Boolean isDownloading = Boolean.valueOf(false);
  Preferences settings = null;
  // 0 = application update, 21 = offline voice package
  private int controlType;
  String md5;
  /**
   * Created when the service object is constructed, so it is bound to the looper of the
   * constructing thread.
   */
  Handler handler = new DownloadHandler(this);
  
  public IBinder onBind(Intent intent)
  {
    // Returns null, so the service cannot be bound and is used only through startService.
    return null;
  }
  
  public void onDestroy() {
    // Closes any stream still left in outputStream when the service is destroyed, for example
    // after DownloadHandler stops it.
    if (this.outputStream != null) {
      try
      {
        this.outputStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    try
    {
      this.settings = new Preferences(this);
      
      this.serviceIntent = intent;
      this.updateUrl = intent.getStringExtra("updateUrl");
      this.version = intent.getStringExtra("version");
      // A missing control extra defaults to 0, so the request is treated as an app update.
      this.controlType = intent.getIntExtra("control", 0);
      this.md5 = intent.getStringExtra("md5");
      if (this.controlType == 0) {
        isDownloading = Boolean.valueOf(true);
      }
      
      this.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
      this.notification = new Notification();
      this.notification.icon = R.drawable.notification_icon;
      this.pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
      if (this.controlType == 0)
      {
        this.notification.tickerText = "开始下载";
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.notification.setLatestEventInfo(this, "AcmeVoice更新", "0%", this.pendingIntent);
        if (this.settings.getBoolean("out_application")) {
          this.notificationManager.notify(0, this.notification);
        } else {
          this.notificationManager.cancel(0);
        }
      } else if (this.controlType == 21) {
        this.notification.tickerText = "开始下载";
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        // For a voice package the notification is prepared with no intent and is not posted here.
        this.notification.setLatestEventInfo(this, "AcmeVoice离线语音包", "0%", null);
      }
      // A new download starts only when no thread was recorded or the previous one has finished. A
      // repeated start while a thread is alive still overwrites the fields above.
      if ((this.downloadThread == null) || ((this.downloadThread != null) && (!this.downloadThread.isAlive())))
      {
        if (this.controlType == 21)
        {
          if ((this.downloadTask == null) || (this.downloadTask.getStatus() != 0))
          {
            this.fileName = intent.getStringExtra("fileName");
            // The instance is discarded; it is built only to set downloadDir and filePath on this
            // service and to delete older packages. It must come after fileName is assigned,
            // because that deletion compares against fileName.
            new DownloadDirectory(this, this.fileName, this, this.controlType);
            this.downloadTask = new DownloadTask(this);
            this.downloadTask.controlType = this.controlType;
            this.downloadTask.start();
          }
        }
        else if ((this.downloadTask == null) || (this.downloadTask.getStatus() != 0))
        {
          this.fileName = intent.getStringExtra("fileName");
          new DownloadDirectory(this, this.fileName, this, this.controlType);
          this.downloadTask = new DownloadTask(this);
          this.downloadTask.controlType = this.controlType;
          this.downloadTask.start();
        }
        // Remembered so the next onStartCommand can check isAlive. The two branches above do the
        // same steps.
        this.downloadThread = this.downloadTask.getThread();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
