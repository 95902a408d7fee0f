/*
 * Shows a modal call confirmation whose progress bar fills by itself, and reports the outcome to a
 * CallDialogListener when the bar fills or when OK or cancel is pressed. show displays the dialog
 * first, which runs onCreate and creates the handler and views, and only then starts the timer,
 * because CallProgressTask reads both of them. The timer thread only posts messages, so progress
 * changes and callbacks run on the handler's thread. The finished flag lets the first finish or
 * cancel message win and ignores every later one, including the cancel sent from onStop.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.util.DialogManager;

import java.util.Timer;

public class CallDialog extends Dialog implements Handler.Callback, android.view.View.OnClickListener {
    private String name;
    private String number;
    private CallDialogListener callback;

    private Contact contact;

    Handler handler;

    private Button okButton, cancelButton;

    ProgressBar progressBar;

    private int mode; //1为显示名字和号码, 2为只显示号码，3为只显示号码和姓名

    /**
     * 定时器
     */
    private Timer timer;

    /**
     * 用于判断对话框是否是终结状态
     * 如果点确定或者取消后再关闭对话框的时候，不需要进行回调
     */
    private boolean finished;

    /**
     * Holds the dialog most recently opened by show; onStop clears it only while it still points
     * to the dialog being stopped, so a newer dialog stays referenced.
     */
    private static CallDialog current;

    /**
     * Message codes posted to handler: one tick of progress, automatic or OK finish, and cancel.
     */
    static final int MSG_INC_PROGRESS = 1005;
    static final int MSG_FINISH = 1006;
    static final int MSG_CANCEL = 1007;

    public CallDialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    public CallDialog(Context context, Contact c, String name, String number, int mode, CallDialogListener callback) {
        this(context);
        this.contact = c;
        this.name = name;
        this.number = number;
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * 开始计时的时候，一个长度为100的进度条从0开始向前
     * 直至为100
     */
    private void startProgress() {
        // Must run after onCreate because progressBar is assigned there. At one step per 50 ms
        // tick the bar goes from 0 to 100 in about 100 ticks, or 5 seconds, and the next tick
        // sends MSG_FINISH.
        progressBar.setProgress(0);
        timer = new Timer();
        timer.schedule(new CallProgressTask(this), 0, 50);
    }

    public static void show(Context context, Contact c, String name, String number, int mode, CallDialogListener callback) {
        current = new CallDialog(context, c, name, number, mode, callback);
        current.requestWindowFeature(Window.FEATURE_NO_TITLE);
        current.show();

        WindowManager.LayoutParams lp = current.getWindow().getAttributes();
        // The width is 92 percent of the display width, truncated, so a 1080 px wide display gives
        // 993 px.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.92); // 设置宽度
        current.getWindow().setAttributes(lp);
        current.setCanceledOnTouchOutside(false);
        current.startProgress();

        DialogManager.getInstance().addDialog(current);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INC_PROGRESS:
                progressBar.incrementProgressBy(1);
                break;
            case MSG_FINISH:
                if (!finished) {
                    finished = true;
                    // Ticks that were already queued can still arrive after the timer is
                    // cancelled; the finished check drops any extra MSG_FINISH they send.
                    timer.cancel();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    // dismiss leads to onStop, whose MSG_CANCEL is then ignored because finished
                    // is already true.
                    this.dismiss();
                }
                break;
            case MSG_CANCEL:
                if (!finished) {
                    timer.cancel();
                    finished = true;
                    if (callback != null) {
                        callback.onCancel();
                    }
                    this.dismiss();
                }
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.call_ok:
                // 确定按钮
                handler.sendEmptyMessage(MSG_FINISH);
                break;
            case R.id.call_cancel:
                // 取消按钮
                handler.sendEmptyMessage(MSG_CANCEL);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_dialog);
        handler = new Handler(this);

        // Mode 2 shows only the number; mode 3 shows name and number without the image; any other
        // mode also shows the contact's photo when it has one.
        if (mode == 2) {
            this.findViewById(R.id.nameLayout).setVisibility(View.GONE);
            this.findViewById(R.id.numLayout).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.onlyNumTv)).setText(number);
        } else {
            this.findViewById(R.id.nameLayout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.numLayout).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.numTv)).setText(number);
            ((TextView) this.findViewById(R.id.nameTv)).setText(name);

            if (mode == 3) {
                this.findViewById(R.id.contact_image).setVisibility(View.GONE);
            } else {
                this.findViewById(R.id.contact_image).setVisibility(View.VISIBLE);
                if (contact != null && contact.getPhoto() != null) {
                    ((ImageView) this.findViewById(R.id.contact_image)).setImageBitmap(contact.getPhoto());
                }
            }
        }

        this.okButton = (Button) findViewById(R.id.call_ok);
        this.cancelButton = (Button) findViewById(R.id.call_cancel);
        progressBar = (ProgressBar) findViewById(R.id.call_progress);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogManager.getInstance().removeDialog(this);
        if (current == this) {
            current = null;
        }

        // When the dialog is closed any other way, for example with the back key, finished is
        // still false, so this message triggers onCancel; after OK or cancel it does nothing.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CANCEL);
        }
    }
}
