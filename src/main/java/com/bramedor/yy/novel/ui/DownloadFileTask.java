/*
 * Downloads a file into the external storage root on a background thread and then opens it.
 * onPreExecute shows the activity's progress dialog. The background step returns the saved file
 * name, or null on failure. onPostExecute dismisses the dialog and shows an error toast or
 * launches the activity's open-file intent.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadFileTask extends AsyncTask<String, Void, String> {

  final Webview4KnowledgeActivity activity;

  public DownloadFileTask(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(String... sUrl) {
    return downloadFile(sUrl);
  }

  @Override
  protected void onPostExecute(String result) {
    showDownloadResult(result);
  }

  protected void onPreExecute() {
    super.onPreExecute();
    activity.showProgressDialog();
  }

  protected void onProgressUpdate(Void... progress) {
    updateProgress(progress);
  }

  protected void onCancelled() {
    super.onCancelled();
  }

  protected String downloadFile(String... sUrl) {
    String url = sUrl[0];
    String sdpath = null;
    // The name is the text after the last slash, URL-decoded, so a path ending in "a%20b.txt"
    // yields "a b.txt".
    String fileName = url.substring(url.lastIndexOf("/") + 1);
    fileName = URLDecoder.decode(fileName);
    File file = Environment.getExternalStorageDirectory();
    File f = new File(file, fileName);
    // A name holding ".." or separators could resolve outside the storage root; such a target
    // returns null before any network access, which leads to the error toast.
    if (!isInsideFolder(file, f)) {
      return null;
    }
    // An existing file of that name is reused without a request, and only a 200 response counts as
    // success; other codes and exceptions leave the result null.
    if(!f.exists()){
      try {
        HttpGet get = new HttpGet(url);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
          HttpResponse response = client.execute(get);
          if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            try {
              activity.saveStreamToSdcard(fileName, inputStream);
            } finally {
              inputStream.close();
            }
            sdpath = fileName;
          }
        } finally {
          // The connection manager is shut down whether or not the request or the save succeeded.
          client.getConnectionManager().shutdown();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }else{
      sdpath = fileName;
    }
    return sdpath;
  }

  /**
   * Compares canonical paths, adding a trailing separator so that a sibling such as "/sdcard2"
   * does not count as inside "/sdcard"; an IOException counts as outside.
   */
  private static boolean isInsideFolder(File base, File target) {
    try {
      String basePath = base.getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      return target.getCanonicalPath().startsWith(basePath);
    } catch (IOException ex) {
      return false;
    }
  }

  protected void updateProgress(Void... progress) {
    super.onProgressUpdate(progress);
  }

  /**
   * On success the file is rebuilt from the same storage root and the returned name and passed to
   * the activity's open-file intent.
   */
  protected void showDownloadResult(String result) {
    super.onPostExecute(result);
    activity.dismissProgressDialog();
    if (result == null) {
      Toast msg1 = Toast.makeText(activity, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
      msg1.setGravity(Gravity.CENTER, 0, 0);
      msg1.show();
    } else {
      Toast msg = Toast.makeText(activity, "已保存到SD卡。", Toast.LENGTH_LONG);
      msg.setGravity(Gravity.CENTER, 0, 0);
      msg.show();
      File path = Environment.getExternalStorageDirectory();
      File file = new File(path, result);
      Intent it = activity.getOpenFileIntent(file);
      activity.startActivity(it);
    }
  }
}
