/*
 * Wires the main screen's options menu and provides static helpers for the share and
 * loading-dialog flow. The constructor looks up each menu item, registers itself as its click
 * listener and sets debug-item visibility from the "debug" preference; onMenuItemClick then
 * dispatches by item id. shareWithImage and shareBigPic post message 0 to show the loading dialog
 * and start a worker thread. That thread captures the screen, calls composeShareImage to write the
 * share PNG to tempImagePath, and posts further messages back through messageHandler. The static
 * mainActivity, shareConfig and loadingDialog fields are shared by all of these, across threads.
 */
package com.bramedor.yy.menu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.application.BrameDorYYApplication;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.BigPicActivity;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OptionsMenuController implements MenuItem.OnMenuItemClickListener {

    private Menu menu;
    private MenuItem serverSettingItem, debugInfoItem, closeDebugItem, feedBackItem, settingItem, exitItem, xmlInfoItem,
            dumpInfoItem;

    /**
     * Package-visible so MenuMessageHandler can launch activities from it. Set by the constructor
     * or lazily by the share methods, and cleared by releaseActivities.
     */
    static MainActivity mainActivity;

    private static Preferences shareConfig;
    /**
     * A single shared dialog; null means none is held. showLoadingDialog creates it, and
     * dismissLoadingDialog dismisses it and resets it to null.
     */
    private static ProgressDialog loadingDialog;
    private static BigPicActivity bigPicActivity;

    /**
     * Read and set by MenuMessageHandler so the share screen is started once; nothing in this
     * class resets it.
     */
    public static boolean shareStarted = false;

    public static String tempImagePath = Environment.getExternalStorageDirectory()
            .getPath() + "/examplecorp/yy/temp/temp.png";
    public final static String tempDirectory = Environment.getExternalStorageDirectory().getPath() + "/examplecorp/yy/temp";
    /**
     * Created when this class is first loaded, so it binds to that thread's Looper (which must
     * exist); the share threads post to it from the background.
     */
    public static Handler messageHandler = new MenuMessageHandler();

    /**
     * Each findItem result is used directly, so the menu must contain all eight ids or listener
     * registration throws NullPointerException.
     */
    public OptionsMenuController(MainActivity mainActivity, Menu menu, Preferences shareConfig) {
        OptionsMenuController.mainActivity = mainActivity;
        this.menu = menu;
        OptionsMenuController.shareConfig = shareConfig;

        serverSettingItem = menu.findItem(R.id.server_setting_menu_id);
        debugInfoItem = menu.findItem(R.id.look_debug_info_menu_id);
        xmlInfoItem = menu.findItem(R.id.look_xml_info_menu_id);
        closeDebugItem = menu.findItem(R.id.close_debug_menu_id);
        settingItem = menu.findItem(R.id.setting_menu_id);
        feedBackItem = menu.findItem(R.id.feed_back_menu_id);
        exitItem = menu.findItem(R.id.exit_menu_id);
        dumpInfoItem = menu.findItem(R.id.dump_info_menu_id);

        serverSettingItem.setOnMenuItemClickListener(this);
        debugInfoItem.setOnMenuItemClickListener(this);
        xmlInfoItem.setOnMenuItemClickListener(this);
        closeDebugItem.setOnMenuItemClickListener(this);
        settingItem.setOnMenuItemClickListener(this);
        feedBackItem.setOnMenuItemClickListener(this);
        exitItem.setOnMenuItemClickListener(this);
        dumpInfoItem.setOnMenuItemClickListener(this);

        // Runs last because it needs shareConfig and the item fields assigned above.
        updateDebugMenuVisibility();
    }

    /**
     * 显示 Dialog
     *
     * @param activity Activity
     */
    public static void showLoadingDialog(Context activity) {
        // Creates a cancelable dialog the first time. If one exists but is not showing, a new one
        // replaces the field. Any exception is logged and swallowed.
        try {
            if (loadingDialog == null) {
                System.out.println("show dialog");
                loadingDialog = ProgressDialog.show(activity, "稍等", "正在加载数据...");
                loadingDialog.setCancelable(true);
            } else if (!loadingDialog.isShowing()) {
                loadingDialog = ProgressDialog.show(activity, "稍等", "正在加载数据...");
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 和图片一起分享
     *
     * @param activity Activity
     */
    public static void shareWithImage(MainActivity activity) {
        // The statics are filled in only if unset, so a MainActivity already stored by the
        // constructor is kept.
        if (mainActivity == null) {
            mainActivity = activity;
        }
        if (shareConfig == null) {
            shareConfig = new Preferences(activity);
        }

        // Proceeds when storage is mounted or reported removed; in any other state nothing is
        // posted, no thread starts and no dialog appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)) {

            System.out.println("handler send 0");
            Message msg = new Message();
            msg.what = 0;
            msg.obj = activity;
            // Posted rather than called directly so the dialog is shown on the handler's thread;
            // the worker later posts 1 to close it.
            messageHandler.sendMessage(msg);
            // 截图生成图片
            ShareImageThread shareImageThread = new ShareImageThread(activity);
            shareImageThread.start();
        }
    }

    public static void shareBigPic(MainActivity activity, Activity context, View bigView) {
        if (mainActivity == null) {
            mainActivity = activity;
        }
        if (shareConfig == null) {
            shareConfig = new Preferences(activity);
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)) {

            System.out.println("handler send 0");
            Message msg = new Message();
            msg.what = 0;
            msg.obj = context;
            // Kept so releaseActivities can drop it; the cast throws if context is some other
            // Activity type.
            bigPicActivity = (BigPicActivity) context;
            messageHandler.sendMessage(msg);
            // 截图生成图片
            ShareViewThread shareImageThread = new ShareViewThread(bigView, context, activity);
            shareImageThread.start();
        }
    }

    /**
     * 画图做分享素材
     *
     * @param activity Activity
     */
    static void composeShareImage(Bitmap painter, Bitmap mask, MainActivity activity) {
        // Layout: a header band painter.getHeight() + 26 tall holds painter at (17,13), the word
        // image 26 px to its right and qCodeBitmap at the right edge, both vertically centred;
        // mask goes below. Example: painter 100x80 gives a 106 px band; a 40 px tall word image
        // sits at x = 17+100+26 = 143, y = (106-40)/2 = 33.
        try {

            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            Bitmap qCodeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_qcode);
            Bitmap wordBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_word);

            // The final image is totalHeight + 26 tall, that is the header band plus mask's full
            // height.
            int totalHeight = painter.getHeight() + mask.getHeight();

            System.out.println("topImage Width:" + painter.getWidth());
            System.out.println("qcode width:" + qCodeBitmap.getWidth());
            System.out.println("word width:" + wordBitmap.getWidth());
            // 创造一个水平排列的分享区域
            Bitmap mergeHead = Bitmap.createBitmap(screenWidth, painter.getHeight() + 26, Bitmap.Config.RGB_565);
            Canvas headCanvas = new Canvas(mergeHead);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            headCanvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);

            Rect rect = new Rect(0, painter.getHeight() + 26, screenWidth, 0);
            RectF rectF = new RectF(rect);

            headCanvas.drawRoundRect(rectF, 0, 0, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个和第三个参数分别是x,y轴上的倒角半径。
            headCanvas.drawBitmap(painter, 17, 13, null);
            int word_top = (painter.getHeight() + 26 - wordBitmap.getHeight()) / 2;
            headCanvas.drawBitmap(wordBitmap, 17 + painter.getWidth() + 26, word_top, null);
            int qcode_top = (painter.getHeight() + 26 - qCodeBitmap.getHeight()) / 2;
            // The right margin is qcode_top + 2, so the gap at the right equals the gap above the
            // code image plus 2 px; for a 60 px tall image in a 106 px band, that is 23 + 2 = 25
            // px.
            headCanvas.drawBitmap(qCodeBitmap, screenWidth - qcode_top - qCodeBitmap.getWidth() - 2, qcode_top, null);

            // 上下两部分图片
            Bitmap mergeBitmap = Bitmap.createBitmap(screenWidth, totalHeight + 26, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(mergeBitmap);
            // mergeHead is drawn at the origin through an identity Matrix, and mask starts
            // directly below it at y = painter height + 26.
            canvas.drawBitmap(mergeHead, new Matrix(), null);
            canvas.drawBitmap(mask, 0, painter.getHeight() + 26, null);
            // 分享用图片存储位置
            File temp = new File(tempDirectory);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            OutputStream out = new FileOutputStream(tempImagePath);
            // PNG is lossless, so the quality value 80 has no effect on the output.
            mergeBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);

            // The intermediates are recycled once compress has written them. The caller's painter
            // and mask are also recycled below, so callers must not use them after this call.
            if (qCodeBitmap != null) {
                qCodeBitmap.recycle();
            }

            if (wordBitmap != null) {
                wordBitmap.recycle();
            }

            if (mergeHead != null) {
                mergeHead.recycle();
            }

            if (mergeBitmap != null) {
                mergeBitmap.recycle();
            }

            out.close();

            // 回收bitmap

            if (painter != null && !painter.isRecycled()) {
                painter.recycle();
            }
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏 Dialog
     */
    public static void dismissLoadingDialog() {
        // Nulling the field lets the next showLoadingDialog create a fresh dialog, and makes
        // repeated calls no-ops.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dumpHeapToFile() {
        // Only runs when storage is mounted. Files are named by System.currentTimeMillis(), so
        // successive dumps get separate files.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String dirpath = android.os.Environment.getExternalStorageDirectory().toString() + "/examplecorp/yy/dump/";
            File tempFile = new File(dirpath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }

            String dumpFileName = System.currentTimeMillis() + ".hprof";
            File dumpFile = new File(dirpath + dumpFileName);
            try {
                if (!dumpFile.exists()) {
                    dumpFile.createNewFile();
                }
                // Writes the heap snapshot into the file; an IOException is only logged.
                Debug.dumpHprofData(dirpath + dumpFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void releaseActivities() {
        // Drops the static activity references. Menu clicks and messages 2 and 3 need mainActivity
        // to be set again before they can launch anything.
        mainActivity = null;
        bigPicActivity = null;
    }

    /**
     * 设置是否显示调试菜单
     */
    public void updateDebugMenuVisibility() {

        // Debug items are shown only when the key exists and is true. Settings, feedback and exit
        // are left untouched in both branches.
        if (shareConfig.contains("debug") && shareConfig.getBoolean("debug")) {
            serverSettingItem.setVisible(true);
            debugInfoItem.setVisible(true);
            xmlInfoItem.setVisible(true);
            closeDebugItem.setVisible(true);

            dumpInfoItem.setVisible(true);
        } else {
            serverSettingItem.setVisible(false);
            debugInfoItem.setVisible(false);
            xmlInfoItem.setVisible(false);
            closeDebugItem.setVisible(false);

            dumpInfoItem.setVisible(false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Always returns true to mark the click consumed; ids not listed here do nothing.
        switch (item.getItemId()) {
            case R.id.setting_menu_id:
                LogUploader.recordClick(mainActivity, "MainOptionsMenuProcess", "setting_menu_id", -1, "设置");
                Intent settingsActivity = new Intent(mainActivity, MenuSettingActivity.class);
                mainActivity.startActivity(settingsActivity);
                break;
            case R.id.feed_back_menu_id:
                LogUploader.recordClick(mainActivity, "MainOptionsMenuProcess", "feed_back_menu_id", -1, "意见反馈");
                // The root view's drawing cache is handed to MenuFeedBackActivity through a static
                // field. The current question's said text, or an empty string, goes along as the
                // "meSaid" extra.
                View contentView = mainActivity.getContentLayout().getRootView();
                contentView.buildDrawingCache();
                MenuFeedBackActivity.cachedBitmap = contentView.getDrawingCache();
                Intent feedIntent = new Intent(mainActivity, MenuFeedBackActivity.class);
                if (mainActivity.getCurrentQuestion() == null) {
                    feedIntent.putExtra("meSaid", "");
                } else {
                    feedIntent.putExtra("meSaid", mainActivity.getCurrentQuestion().getSaidText());
                }
                mainActivity.startActivityForResult(feedIntent, 0);
                break;
            case R.id.exit_menu_id:
                LogUploader.recordClick(mainActivity, "MainOptionsMenuProcess", "exit_menu_id", -1, "退出");
                mainActivity.showDialog(1);
                break;
            case R.id.server_setting_menu_id:
                LogUploader.recordClick(mainActivity, "MainOptionsMenuProcess", "server_setting_menu_id", -1, "服务器设置");
                Intent serverSettingActivity = new Intent(mainActivity, MenuServerSettingActivity.class);
                mainActivity.startActivity(serverSettingActivity);
                break;
            case R.id.look_debug_info_menu_id:
                // Builds a debug report from SessionState and memory figures and shows it through
                // sendWords; a speechMode outside 0–3 adds no label.
                StringBuilder responseType = new StringBuilder();
                responseType.append("回复类型：");
                if (SessionState.getInstance().request != null) {
                    switch (SessionState.getInstance().request.speechMode) {
                        case 0:
                            responseType.append("正常");
                            break;
                        case 1:
                            responseType.append("服务端错误");
                            break;
                        case 2:
                            responseType.append("命令id未识别");
                            break;
                        case 3:
                            responseType.append("数据错误");
                            break;
                    }
                }
                responseType.append("\r\n");
                responseType.append("用户id：").append(MainActivity.getDeviceId(mainActivity)).append("\r\n");
                long ram = -1;
                long appram = -1;
                if (mainActivity != null) {
                    ActivityManager myAM = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    myAM.getMemoryInfo(mi);
                    // availMem is in bytes, so >> 20 gives MB (536870912 >> 20 = 512). getTotalPss
                    // is in KB, so >> 10 below also gives MB.
                    ram = (mi.availMem >> 20);
                    // A processId of -1 leaves appram at -1, and -1 is what the report then
                    // prints.
                    if (BrameDorYYApplication.processId != -1) {
                        Debug.MemoryInfo memoryInfo = myAM
                                .getProcessMemoryInfo(new int[]{BrameDorYYApplication.processId})[0];
                        appram = memoryInfo.getTotalPss() >> 10;
                    }
                }
                // The figures are stored back into SessionState as well as printed.
                SessionState.getInstance().appMemory = appram;
                SessionState.getInstance().freeMemory = ram;
                responseType.append("机器可用内存：").append(ram + "MB" + "\r\n");
                responseType.append("应用占用内存：").append(appram + "MB" + "\r\n");
                responseType.append("调试信息：").append("\r\n");
                if (SessionState.getInstance().request != null) {
                    responseType.append("识别字符串:" + SessionState.getInstance().request.getInputString() + "\r\n");
                    responseType.append("总耗时:" + SessionState.getInstance().request.durationMs + "\r\n");
                    responseType.append("网络耗时:" + SessionState.getInstance().request.startTimeMs + "\r\n");
                    responseType.append("客户端逻辑耗时:" + SessionState.getInstance().request.endTimeMs + "\r\n");
                    responseType.append(
                            "requestInfo : " + "\r\n" + SessionState.getInstance().request.toDebugString() + "\r\n");
                    responseType.append(
                            "responseInfo : " + "\r\n" + SessionState.getInstance().request.getExtraInfo() + "\r\n");
                    if (SessionState.getInstance().response == null || SessionState.getInstance().response.getRootJson() == null) {
                        responseType.append("JSONObject:null" + "\r\n");
                    } else {
                        responseType.append("responseInfo : " + "\r\n" + "JSONObject:" + SessionState.getInstance().response.getRootJson().toString() + "\r\n");
                    }
                }
                mainActivity.sendWords(responseType.toString());

                break;
            case R.id.look_xml_info_menu_id:
                // The raw response XML is sent only when a response exists.
                if (SessionState.getInstance().response != null) {
                    mainActivity.sendWords(SessionState.getInstance().response.getXml());
                }
                break;
            case R.id.dump_info_menu_id:
                dumpHeapToFile();
                break;
            case R.id.close_debug_menu_id:
                // Persisting false and then refreshing hides all the debug items at once, this one
                // included.
                shareConfig.putBoolean2("debug", false);
                updateDebugMenuVisibility();
                break;
        }
        return true;
    }
}
