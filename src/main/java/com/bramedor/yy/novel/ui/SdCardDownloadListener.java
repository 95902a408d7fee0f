/*
 * Receives download requests from the knowledge web view and passes each URL to a new
 * DownloadFileTask, but only while external storage is mounted.
 */
package com.bramedor.yy.novel.ui;

import android.os.Environment;
import android.view.Gravity;
import android.webkit.DownloadListener;
import android.widget.Toast;

class SdCardDownloadListener implements DownloadListener {

  final Webview4KnowledgeActivity activity;

  SdCardDownloadListener(Webview4KnowledgeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    String state = Environment.getExternalStorageState();
    // Any other storage state shows a centred toast saying an SD card is needed, and nothing is
    // downloaded.
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      Toast msg1 = Toast.makeText(activity, "需要SD卡。", Toast.LENGTH_LONG);
      msg1.setGravity(Gravity.CENTER, 0, 0);
      msg1.show();
    } else {
      new DownloadFileTask(activity).execute(url);
    }
  }

}
