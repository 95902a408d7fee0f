/*
 * Reacts to connectivity broadcasts by updating AppLinkService.autoStart and posting message 17
 * (available) or 16 (lost) to the service's main handler. The times of the last available and lost
 * events are kept in the service preferences. A message is posted only when more than 10 seconds
 * have passed since the previous event of the same kind.
 */
package com.bramedor.yy.ford;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

  final AppLinkService service;

  NetworkChangeReceiver(AppLinkService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    ConnectivityManager rzcMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = rzcMgr.getActiveNetworkInfo();
    // available
    if (ni != null && ni.isAvailable()) {

      long prevTime = service.preferences.getLong("in_timeb", 0L);
      if (System.currentTimeMillis() - prevTime > 10 * 1000) {
        // Posts 17 only on a change from offline. For example, an available event 30 s after the
        // last one, with autoStart already true, posts nothing.
        if (AppLinkService.autoStart == false) {
          service.mainHandler.sendEmptyMessage(17);
        }
      }
      AppLinkService.autoStart = true;
      service.preferences.putLong2("in_timeb", System.currentTimeMillis());
    } else {
      long prevTime = service.preferences.getLong("out_timeb", 0L);
      AppLinkService.autoStart = false;
      if (System.currentTimeMillis() - prevTime > 10 * 1000) {
        service.mainHandler.sendEmptyMessage(16);
      }
      service.preferences.putLong2("out_timeb", System.currentTimeMillis());
    }
  }

}
