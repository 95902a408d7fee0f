/*
 * Background thread that downloads item thumbnails for a CustomNewsPage and passes each one to the
 * page's handler. It walks "data" from index 1 as populateNews does and skips code 3 items, which
 * have no image view. It reserves one itemBitmaps slot for each remaining item, so slot numbers
 * match positions in itemImages.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.bramedor.yy.util.FileHttpUtils;
import com.bramedor.yy.vr.model.ResultItem;

import java.io.InputStream;
import java.util.ArrayList;

class ThumbnailLoader extends Thread {

    final CustomNewsPage page;

    ThumbnailLoader(CustomNewsPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        super.run();
        ArrayList array = (ArrayList) page.params2.get("data");
        for (int c = 1; c < array.size(); c++) {
            ResultItem item = (ResultItem) array.get(c);
            if (item.code == 3) {
                continue;
            }

            // The slot is reserved before the URL check, so an item without a URL still takes its
            // index and keeps null.
            page.itemBitmaps.add(null);
            String url = item.detail;
            if (url == null || url.equals("")) {
                continue;
            }
            InputStream input = null;
            try {
                input = FileHttpUtils.openUrlStream(url);
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // Fills the slot just reserved and posts message 9001 with its index; if decoding
                // returns null the message still goes and handleMessage skips it, and a thrown
                // error sends nothing.
                page.itemBitmaps.set(page.itemBitmaps.size() - 1, bitmap);
                Message msg = page.handler.obtainMessage();
                msg.what = 9001;
                msg.arg1 = page.itemBitmaps.size() - 1;
                page.handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the download succeeded.
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
