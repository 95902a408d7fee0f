/*
 * Background thread that loads the launcher icon of each app shown by OpenAppListView through its
 * package manager and posts each icon to owner.iconHandler with what 1, arg1 the index and obj the
 * drawable.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.bramedor.yy.app.AppInfo;

class IconLoaderThread extends Thread {

	final OpenAppListView owner;

    IconLoaderThread(OpenAppListView appinfolistview) {
        super();
    	owner = appinfolistview;
    }

    public void run() {
        super.run();
        // The loop counts iconViews but reads appList at the same index; this lines up because
        // bind adds icon views only for filled slots, in app order. Icons that fail to load send
        // no message.
        int i = owner.iconViews.size();
        for (int j = 0; j < i; j++) {
            Drawable drawable = null;
            AppInfo app = (AppInfo)owner.appList.get(j);
            if (app != null)
				try {
					drawable = app.getActivityInfo().loadIcon(owner.pm);
				} catch (Exception e) {
					e.printStackTrace();
				}
            if (drawable != null) {
                Message message = owner.iconHandler.obtainMessage();
                message.what = 1;
                message.arg1 = j;
                message.obj = drawable;
                owner.iconHandler.sendMessage(message);
            }
        }

    }
}
