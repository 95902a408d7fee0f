/*
 * Saves the picture shown by a BigPicActivity on a background thread. It takes a file name and a
 * download address out of the activity's picUrlInfo string, downloads the bytes, decodes them into
 * a Bitmap and hands that to FileHttpUtils.saveBitmap. The activity's isSaving flag is raised for
 * the whole run. When bytes arrive, the save result code is posted to the activity's uiHandler.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.bramedor.yy.util.FileHttpUtils;

import java.util.Random;

class BigPicDownloadThread extends Thread{
    final BigPicActivity activity;

    BigPicDownloadThread(BigPicActivity bigPicActivity) {
        activity = bigPicActivity;
    }

    @Override
    public void run() {
        super.run();
        // isSaving stays true until the end of run, also after a caught exception, so the activity
        // can tell that a save is under way.
        activity.isSaving = true;
        try{
            Random r = new Random();
            String fileName ="";
            if(activity.picUrlInfo.contains("r=")){
                fileName = activity.picUrlInfo.substring(activity.picUrlInfo.indexOf("r=")+2);
                fileName = fileName.substring(fileName.lastIndexOf("/")+1);
            }else{
                fileName = r.nextLong()+".jpg";
            }
            String downloadUrl ="";
            if(activity.picUrlInfo.contains("url=")){
                downloadUrl = activity.picUrlInfo.substring(activity.picUrlInfo.indexOf("url=")+4);
                downloadUrl = downloadUrl.contains("&") ? downloadUrl.substring(0,downloadUrl.indexOf("&")) : downloadUrl;
            }
            byte[] data = FileHttpUtils.downloadBytes(downloadUrl);
            // A null download ends the run without posting anything to uiHandler.
            if(data!=null){
                 Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length);
                 int result = FileHttpUtils.saveBitmap(temp, fileName);
                 // decodeByteArray returns null for bytes it cannot decode, hence the null check
                 // before recycling.
                 if (temp != null && !temp.isRecycled()) {
                     temp.recycle();
                 }
                 // A result of 1 also broadcasts ACTION_MEDIA_MOUNTED for external storage, which
                 // asks the system to rescan it. Either way the result is sent as the message's
                 // what.
                 if(result == 1){
                     activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                     activity.uiHandler.sendEmptyMessage(result);
                 }else{
                     activity.uiHandler.sendEmptyMessage(result);
                 }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        activity.isSaving = false;
     }
}
