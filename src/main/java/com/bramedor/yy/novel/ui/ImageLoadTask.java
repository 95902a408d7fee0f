/*
 * Loads one image for BigPicActivity on a background thread. If the URL has no disk-cache file,
 * the image is downloaded, decoded, put in the in-memory bitmap cache and saved to disk; otherwise
 * the cached bytes are decoded and put in memory. Message 0 is sent to the activity's handler in
 * both cases and after any exception, so the activity hears back even when loading failed.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    final BigPicActivity activity;
    ImageLoadTask(BigPicActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first parameter is read. An empty array throws inside the try, so the method still
     * sends message 0 and returns null.
     */
    protected Bitmap loadImage(String... param) {
        String url = "";
        Bitmap bitmap = null;
        try {
            url = param[0];

            if (!DiskCache.fileExists(url)) {
                HttpDownloader downloader = new HttpDownloader();
                byte[] imageStr = downloader.download(activity, url);
                bitmap = BitmapFactory.decodeByteArray(imageStr, 0, imageStr.length);
                BigPicActivity.bitmapCache.put(url, bitmap);
                DiskCache.saveFile(url, imageStr);
            } else {
                byte[] imageBuf = DiskCache.loadFile(url);
                bitmap = BitmapFactory.decodeByteArray(imageBuf, 0, imageBuf.length);
                BigPicActivity.bitmapCache.put(url, bitmap);
            }
            Message msg = new Message();
            msg.what = 0;
            activity.messageHandler.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            Message msg = new Message();
            msg.what = 0;
            activity.messageHandler.sendMessage(msg);
        }
        return bitmap;
    }

    protected void deliverResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
    }

    @Override
    protected Bitmap doInBackground(String... param) {
        return loadImage(param);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }
}
