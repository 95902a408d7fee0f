/*
 * Works out where a download is saved and stores the directory and full file path on the shared
 * UpdateService. Older package files in that directory are deleted first. External storage is used
 * when it is mounted. Without it, an app update falls back to an app-private directory. A voice
 * package (control type 21) instead shows a toast and leaves downloadDir and filePath unset.
 */
package com.bramedor.yy.version;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class DownloadDirectory
{
  final UpdateService service;
  
  public DownloadDirectory(UpdateService service, String fileName, Context context, int controlType)
  {
    this.service = service;
    String destDirecroy = "/acme/voice/download/Version/";
    if (controlType == 21) {
      destDirecroy = "/acme/voice/tts/";
    }
    if ((Environment.getExternalStorageState().equals("mounted")))
    {
      service.downloadDir = (Environment.getExternalStorageDirectory().getAbsoluteFile() + destDirecroy);
      File externalDir = new File(service.downloadDir);
      // This runs before filePath is set, and it reads service.fileName, so UpdateService must
      // assign fileName before building this object.
      deleteOldApks(service.downloadDir);
      service.filePath = (service.downloadDir + fileName);
      if (!externalDir.exists()) {
        externalDir.mkdirs();
      }
    }
    else if (controlType == 21)
    {
      Toast.makeText(service, "您没有SD卡，下载失败", Toast.LENGTH_SHORT).show();
    }
    else
    {
      File internalDir = service.getDir("Version", Context.MODE_WORLD_READABLE);
      System.out.println(internalDir.getPath());
      service.downloadDir = internalDir.getPath();
      deleteOldApks(service.downloadDir);
      // getDir returns a path with no trailing separator, unlike the external destDirecroy values,
      // so "/" is added here.
      service.filePath = (service.downloadDir + "/" + fileName);
    }
  }
  
  public void deleteOldApks(String dir)
  {
    File file = new File(dir);
    if (file.isDirectory())
    {
      File[] files = file.listFiles();
      if (files != null)
      {
        int i = 0;
        int size = files.length;
        while (i < size)
        {
          File f = files[i];
          String name = f.getName().toLowerCase();
          // The match ignores case, so "AcmeVoice_2.APK" is deleted, while the file whose name
          // equals the one being downloaded is kept.
          if ((name.startsWith("acmevoice")) && (name.endsWith("apk")) && (!name.equals(this.service.fileName.toLowerCase()))) {
            f.delete();
          }
          i++;
        }
      }
    }
  }
}
