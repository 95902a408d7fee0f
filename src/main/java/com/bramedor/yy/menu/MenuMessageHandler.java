/*
 * Handles the share-flow messages posted by OptionsMenuController and the share threads, on the
 * Looper of the thread that created it. What 0 shows the shared loading dialog for the Context in
 * msg.obj, and 1 dismisses it. What 2 and 3 both open WXEntryActivity with a "share" extra,
 * starting it from the stored main activity. The shareStarted flag, set after a launch succeeds,
 * keeps later 2 or 3 messages from opening it again while it stays true.
 */
package com.bramedor.yy.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bramedor.res.R;
import com.bramedor.yy.wxapi.WXEntryActivity;

final class MenuMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        System.out.println("get msg");
        System.out.println(msg.what);
        System.out.println(msg.toString());
        // 表示线程还没终止
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                // 显示加载Dialog
                case 0:
                    // msg.obj must be a Context (the share methods pass the activity); the dialog
                    // is built on it, and any other object fails the cast.
                    OptionsMenuController.showLoadingDialog((Context) msg.obj);
                    break;
                // 关闭Dialog
                case 1:
                    OptionsMenuController.dismissLoadingDialog();
                    break;
                case 2:
                    try {
                        if (!OptionsMenuController.shareStarted) {
                            Intent intent = new Intent();
                            intent.putExtra("share", true);
                            intent.setClass(OptionsMenuController.mainActivity, WXEntryActivity.class);
                            OptionsMenuController.mainActivity.startActivity(intent);
                            OptionsMenuController.mainActivity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
                            // Set only after startActivity and the transition return without
                            // throwing, so a failed launch leaves the flag clear and a later
                            // message can try again.
                            OptionsMenuController.shareStarted = true;
                        }
                    } catch (Exception e) {
                        // Launch failures, including a null mainActivity after releaseActivities,
                        // are only logged.
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        if (!OptionsMenuController.shareStarted) {
                            Intent intent = new Intent();
                            intent.putExtra("share", true);
                            intent.setClass(OptionsMenuController.mainActivity, WXEntryActivity.class);
                            OptionsMenuController.mainActivity.startActivity(intent);
                            OptionsMenuController.mainActivity.overridePendingTransition(R.anim.share_down, R.anim.share_up);
                            OptionsMenuController.shareStarted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
