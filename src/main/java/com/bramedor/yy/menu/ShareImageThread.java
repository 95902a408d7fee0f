/*
 * Background worker for the full-screen share. It captures the main activity, merges the capture
 * under the share logo into the temp PNG, and then takes one of two paths. It either opens a
 * system share chooser with text and image, or, when isWeChatAvailable() is true, posts 2 so
 * MenuMessageHandler opens the share activity. Every path ends by posting 1, which closes the
 * loading dialog that shareWithImage opened with message 0.
 */
package com.bramedor.yy.menu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.share.ShareSupport;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.ScreenshotHelper;

import java.io.File;

/**
 * 截图线程
 */
final class ShareImageThread extends Thread {
    final MainActivity mainActivity;

    ShareImageThread(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // Ensures the download folder exists; the composed image itself goes to
        // OptionsMenuController.tempImagePath.
        File screenshotDir = new File(Environment.getExternalStorageDirectory().getPath() + "/examplecorp/yy/download/");
        if (!screenshotDir.exists()) {
            screenshotDir.mkdirs();
        }
        try {
            Bitmap bitMap = ScreenshotHelper.captureActivity(mainActivity);
            // If the capture returns null nothing is composed, and the share goes on with whatever
            // file already exists at the temp path.
            if (bitMap != null) {
                Bitmap icon = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.share_logo);
                OptionsMenuController.composeShareImage(icon, bitMap, mainActivity);
            }
            mainActivity.getCurrentQuestion();
            String shareWords = new Preferences(mainActivity).getStringOrEmpty("string_share_guide");
            if (!ShareSupport.isWeChatAvailable()) {
                // 以下是添加图片的分享类型
                try {
                    Intent shareWithImg = new Intent(Intent.ACTION_SEND);
                    // Closes the loading dialog before the chooser opens.
                    OptionsMenuController.messageHandler.sendEmptyMessage(1);
                    String str = mainActivity.getCurrentQuestion() == null
                            ? ""
                            : "\"[" + mainActivity.getCurrentQuestion()
                            .getSaidText() + "]\"";
                    String sharingWord = "";
                    // A saved guide text of 0 or 1 characters counts as unset. The default text
                    // then embeds the current question's said text as "[...]" when there is a
                    // question.
                    if (shareWords == null || shareWords.length() <= 1) {
                        sharingWord = "#示例应用#刚刚使用示例应用查询" + str
                                + "，答案很不错，大家也来试试吧，有问题都可以问她~" + "来自：" + "@示例应用" + " http://app.example";
                    } else {
                        sharingWord = "#示例应用#" + shareWords + "~" + "来自：" + "@示例应用" + " http://app.example";
                    }
                    shareWithImg.putExtra(Intent.EXTRA_TEXT, sharingWord);
                    shareWithImg.putExtra(Intent.EXTRA_SUBJECT, "示例应用");

                    File imageFile = new File(OptionsMenuController.tempImagePath);
                    // The image is attached only if the file exists; otherwise the share is text
                    // only and no MIME type is set.
                    if (imageFile.exists()) {
                        shareWithImg.setType("image/jpeg");
                        System.out.println("file exists:" + imageFile.exists());
                        shareWithImg.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + OptionsMenuController.tempImagePath));
                    }
                    mainActivity.startActivity(Intent.createChooser(shareWithImg, "分享"));
                    mainActivity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mainActivity, "找不到分享的程序", Toast.LENGTH_SHORT).show();
                }
            } else {
                OptionsMenuController.messageHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            OptionsMenuController.messageHandler.sendEmptyMessage(1);
            e.printStackTrace();
        } finally {
            OptionsMenuController.messageHandler.sendEmptyMessage(1);
        }
    }
}
