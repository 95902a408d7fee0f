/*
 * Runs UI actions for StationToStationAdapter on this handler's thread, chosen by message code
 * from the query thread: 0 shows the progress dialog, 1 dismisses it and 2 shows a toast saying
 * the input is incomplete.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AdapterHandler extends Handler {
    final StationToStationAdapter adapter;

    AdapterHandler(StationToStationAdapter adapter){
        super();
        this.adapter=adapter;
    }
    @Override
    public void handleMessage(Message msg) {
      // Messages are ignored while the handling thread is flagged as interrupted.
      if (!Thread.currentThread().isInterrupted()) {
          switch (msg.what) {
              case 0:
            	  adapter.showProgressDialog();
                  break;
              case 1:
            	  adapter.dismissProgressDialog();
                  break;
              case 2:
            	  Toast toast = Toast.makeText(adapter.context, "输入信息不全！",
    							100);
    					toast.show();
                  break;
          }
      }
      super.handleMessage(msg);
    }
}
