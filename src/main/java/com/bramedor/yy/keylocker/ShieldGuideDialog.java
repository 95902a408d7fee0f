/*
 * Two-step guide dialog whose text and OK action depend on mode. Mode 1 shows the step-one title
 * and text, and OK opens the app details settings for packageName. Mode 2 shows the step-two
 * title, text and illustration, and OK starts a home-category activity. Any other mode keeps the
 * layout's default content, and OK only closes the dialog. Cancel always just dismisses.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;

public class ShieldGuideDialog extends Dialog implements android.view.View.OnClickListener {
    private Activity activity;
    private int mode;
    private String packageName;

    public ShieldGuideDialog(Activity activity, int mode, String packageName) {
        super(activity, R.style.myDialogTheme);
        this.activity = activity;
        this.mode = mode;
        this.packageName = packageName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_lock_shield_home_dialog);
        // Passing null removes any title the dialog theme would show.
        setTitle(null);
        setupViews();
    }

    private void setupViews() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        TextView operatingRecommondationTv = (TextView) findViewById(R.id.operating_recommondation_tv);
        Button ok = (Button) findViewById(R.id.alarm_ringtone_ok);
        Button cancel = (Button) findViewById(R.id.alarm_ringtone_cancel);
        // Modes other than 1 and 2 change no text or image, but both buttons still get this dialog
        // as listener.
        switch (mode) {
            case 1:
                title.setText(getContext().getResources().getString(R.string.key_locker_shield_home_step1));
                operatingRecommondationTv.setText("\u8bf7\u5728\u754c\u9762\u4e2d\uff0c\u70b9\u51fb\uff02\u6e05\u9664\u9ed8\u8ba4\u8bbe\u7f6e\uff02\u6309\u94ae\uff0c\u5982\u4e0b\u56fe\uff1a");
                break;
            case 2:
                // The image view is looked up only in mode 2, the only mode that changes it.
                ImageView operatingRecommondationIv = (ImageView) findViewById(R.id.operating_recommondation_iv);
                title.setText(getContext().getResources().getString(R.string.key_locker_shield_home_step2));
                operatingRecommondationTv.setText("\u8bf7\u5148\u52fe\u9009\uff02\u9ed8\u8ba4\u4f7f\u7528\u6b64\u65b9\u5f0f\u6253\u5f00\uff02");
                operatingRecommondationIv.setImageResource(R.drawable.key_lock_shield_operating_recommondation_step2);
                break;
        }
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void openAppDetails() {
        Intent intent = new Intent();
        // From API 9 the public application details action with a package URI is used; older
        // releases get the Settings app's InstalledAppDetails activity by class name, with the
        // package under both extra keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("pkg", packageName);
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        // Request code 10 lets the activity tell this result apart in onActivityResult.
        activity.startActivityForResult(intent, 10);
    }

    private void openHomeScreen() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mainIntent.putExtra("from_setting", true);
        activity.startActivity(mainIntent);
    }

    /**
     * Clicks from views other than the OK and Cancel buttons are ignored and leave the dialog
     * open.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.alarm_ringtone_ok) {
            switch (mode) {
                case 1:
                    openAppDetails();
                    break;
                case 2:
                    openHomeScreen();
                    break;
            }
            // OK closes the dialog in every mode, including unknown modes where nothing is
            // launched.
            dismiss();
        } else if (id == R.id.alarm_ringtone_cancel) {
            dismiss();
        }
    }
}
