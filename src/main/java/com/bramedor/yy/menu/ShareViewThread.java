/*
 * Runs the same flow as ShareImageThread, but for a single view. It captures shareView within
 * hostActivity and composes it under the share logo into the temp PNG. It then opens the chooser,
 * or, when isWeChatAvailable() is true, posts 3 only if SessionState holds a response that is not
 * cached. It is started by shareBigPic after message 0 was posted to show the dialog, and it posts
 * 1 in finally to close it.
 */
package com.bramedor.yy.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.share.ShareSupport;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.ScreenshotHelper;

import java.io.File;

/**
 * 截图线程
 */
final class ShareViewThread extends Thread {
    final View shareView;
    final Activity hostActivity;
    final MainActivity mainActivity;

    ShareViewThread(View shareView, Activity hostActivity, MainActivity mainActivity) {
        this.shareView = shareView;
        this.hostActivity = hostActivity;
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        File screenshotDir = new File(Environment.getExternalStorageDirectory().getPath() + "/examplecorp/yy/download/");
        if (!screenshotDir.exists()) {
            screenshotDir.mkdirs();
        }
        try {
            // The capture goes straight to composeShareImage, whose own catch logs any failure, so
            // the share still proceeds.
            Bitmap bitMap = ScreenshotHelper.captureView(shareView, hostActivity);
            Bitmap icon = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.share_logo);
            OptionsMenuController.composeShareImage(icon, bitMap, mainActivity);

            mainActivity.getCurrentQuestion();
            String shareWords = new Preferences(mainActivity).getStringOrEmpty("string_share_guide");
            if (!ShareSupport.isWeChatAvailable()) {
// 以下是添加图片的分享类型
                try {
                    Intent shareWithImg = new Intent(Intent.ACTION_SEND);
                    OptionsMenuController.messageHandler.sendEmptyMessage(1);
                    String str = mainActivity.getCurrentQuestion() == null
                            ? ""
                            : "\"[" + mainActivity.getCurrentQuestion().getSaidText() + "]\"";
                    String sharingWord = "";
                    // Guide text of 0 or 1 characters falls back to the default wording, which
                    // quotes the current question's said text when one exists.
                    if (shareWords == null || shareWords.length() <= 1) {
                        sharingWord = "#示例应用#刚刚使用示例应用查询" + str + "，答案很不错，大家也来试试吧，有问题都可以问她~" + "来自：@示例应用" + " http://app.example";
                    } else {
                        sharingWord = "#示例应用#" + shareWords + "~" + "来自：" + "@示例应用" + " http://app.example";
                    }
                    shareWithImg.putExtra(Intent.EXTRA_TEXT, sharingWord);
                    shareWithImg.putExtra(Intent.EXTRA_SUBJECT, "示例应用");

                    // The type and stream are set here even if the temp file is missing; the
                    // printout only reports whether it exists.
                    shareWithImg.setType("image/jpeg");
                    System.out.println("file exists:" + new File(OptionsMenuController.tempImagePath).exists());
                    shareWithImg.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + OptionsMenuController.tempImagePath));

                    mainActivity.startActivity(Intent.createChooser(shareWithImg, "分享"));
                    mainActivity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mainActivity, "找不到分享的程序", Toast.LENGTH_SHORT).show();
                }
            } else if (SessionState.getInstance().response != null && !SessionState.getInstance().response.isCached()) {
                OptionsMenuController.messageHandler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            OptionsMenuController.messageHandler.sendEmptyMessage(1);
            e.printStackTrace();
        } finally {
            // Runs on every path, so the dialog opened by message 0 is always dismissed; a second
            // 1 from the catch block is a no-op.
            OptionsMenuController.messageHandler.sendEmptyMessage(1);
        }
    }
}
