/*
 * Counts from 0 to 1000 on a worker thread, sleeping 3 ms per step and posting each step to
 * MapLineFragment.uiHandler. At step 1000 it posts the finish message and calls openRoute with the
 * current tripMode. Clearing searching stops it earlier, without opening anything.
 */
package com.bramedor.yy.novel.ui;

import android.os.Message;

class ProgressRunnable implements Runnable {
    final MapLineFragment page;

    ProgressRunnable(MapLineFragment f) {
        super();
        page = f;
    }

    @Override
    public void run() {
        for (int i = 0; i < 1001; i++) {
            if (!page.searching)
                break;
            try {
                page.progress = i;
                Thread.sleep(3);
                if (i == 1000) {
                    Message msg = Message.obtain();
                    msg.what = 65536;
                    msg.obj = i;
                    page.uiHandler.sendMessage(msg);
                    page.openRoute(page.tripMode);
                    break;
                } else {
                    Message msg = Message.obtain();
                    msg.what = 65537;
                    msg.obj = i;
                    page.uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
