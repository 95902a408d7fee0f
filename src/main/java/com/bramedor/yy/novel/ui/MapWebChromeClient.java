/*
 * Chrome client for the map web view that grants geolocation to pages and forwards load progress
 * to the activity's progress bar.
 */
package com.bramedor.yy.novel.ui;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MapWebChromeClient extends WebChromeClient {
  final Webview4MapActivity activity;

  MapWebChromeClient(Webview4MapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    super.onGeolocationPermissionsShowPrompt(origin, callback);
    // Every origin is allowed, with retain set to false so the grant is not remembered.
    callback.invoke(origin, true, false);
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    // WebView reports 0 to 100 while Activity.setProgress expects 0 to 10000, so 50 becomes 5000.
    activity.setProgress(newProgress * 100);
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {

  }
}
