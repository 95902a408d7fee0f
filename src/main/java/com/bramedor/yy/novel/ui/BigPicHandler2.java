/*
 * Message handler for a BigPicActivity. Code 0 refreshes the static BigPicActivity.galleryAdapter
 * and dismisses the activity's progress dialog. Code 1 starts one ImageLoadTask per entry in
 * pictureSizeList. Other codes only reach super.handleMessage, and any exception is printed and
 * swallowed.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

class BigPicHandler2 extends Handler {
    final BigPicActivity activity;

    BigPicHandler2(BigPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    BigPicActivity.galleryAdapter.notifyDataSetChanged();
                    this.activity.progressDialog.dismiss();
                    break;
                case 1:
                    for (int i = 0; i < this.activity.pictureSizeList.size(); i++) {
                        new ImageLoadTask(this.activity).execute(new String[]{(String) this.activity.pictureSizeList.get(i)});
                    }
                    // Clearing after the loop means a later code-1 message starts tasks only for
                    // entries added after this one.
                    this.activity.pictureSizeList.clear();
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
