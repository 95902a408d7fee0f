package com.bramedor.yy.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.share.tencent.TencentAuth;
import com.bramedor.yy.share.weibo.AuthException;
import com.bramedor.yy.share.weibo.SinaTokenStore;
import com.bramedor.yy.share.weibo.WeiboUtil;
import com.bramedor.yy.util.Preferences;

import java.io.File;

/**
 * Writes a microblog post: the text (109 characters, ShareContentTextWatcher counts down) with the
 * share picture (extra picPath; tap to view or remove it), sent to the microblog when "sina_check"
 * is on. Ticking the microblog without a sign-in opens the sign-in page (SinaWebViewActivity).
 */
public class BrameDorShareContentActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/** Appended to every post after the typed text. */
	static final String defaultSuffix = " 来自：@示例应用 http://app.example";

	TencentAuth tencentAuth;
	Preferences prefs;
	Handler handler = new ShareContentHandler(this);
	EditText contentEdit;
	TextView limitView;
	RelativeLayout shareLayout;
	/** True while the text is over the limit (the send button shows its disabled look). */
	boolean busy = false;
	/** Whether the picture goes with the post; removing it in ShareImageDialog clears it. */
	boolean shareImageFlag = false;
	String tempPicPath;
	String shareSuffix = defaultSuffix;
	private CheckBox sinaCheckBox;
	private RelativeLayout imageLayout;
	private ProgressDialog sendingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_content_layout);
		prefs = new Preferences(this);
		tempPicPath = getIntent().getStringExtra("picPath");
		contentEdit = (EditText) findViewById(R.id.share_content_edittext);
		limitView = (TextView) findViewById(R.id.share_content_limit_textview);
		shareLayout = (RelativeLayout) findViewById(R.id.share_content_send_layout);
		imageLayout = (RelativeLayout) findViewById(R.id.share_content_image_layout);
		sinaCheckBox = (CheckBox) findViewById(R.id.share_content_sina_checkbox);

		contentEdit.addTextChangedListener(new ShareContentTextWatcher(this));
		String text = getIntent().getStringExtra("text");
		contentEdit.setText(text == null ? "" : text);
		limitView.setText(String.valueOf(140 - 31 - contentEdit.getText().length()));

		shareImageFlag = tempPicPath != null && new File(tempPicPath).exists();
		if (shareImageFlag) {
			((ImageView) findViewById(R.id.share_content_imageview)).setImageBitmap(BitmapFactory.decodeFile(tempPicPath));
			imageLayout.setOnClickListener(this);
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		sinaCheckBox.setChecked(prefs.getBoolean("sina_check") && SinaTokenStore.getToken(this).length() > 0);
		sinaCheckBox.setOnCheckedChangeListener(this);
		shareLayout.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && SinaTokenStore.getToken(this).length() == 0) {
			startSinaAuth();
		} else {
			prefs.put("sina_check", isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			overridePendingTransition(R.anim.share_down, R.anim.share_up);
		} else if (v.getId() == R.id.share_content_image_layout) {
			ShareImageDialog dialog = new ShareImageDialog(this, tempPicPath, imageLayout);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		} else if (v.getId() == R.id.share_content_send_layout && !busy && sendingDialog == null) {
			if (!prefs.getBoolean("sina_check")) {
				handler.sendEmptyMessage(2);
				return;
			}
			sendingDialog = ProgressDialog.show(this, null, "正在发送...", true, true, new ShareCancelListener(this));
			new ShareSendThread(this).start();
		}
	}

	/** Runs on ShareSendThread: posts to the microblog and reports back on the UI thread. */
	void sendShare(String picPath, String text) {
		try {
			WeiboUtil.postStatus(SinaTokenStore.getToken(this), text, shareImageFlag ? picPath : null);
			handler.post(new ShareSuccessRunnable(this));
		} catch (AuthException e) {
			handler.post(new ShareFailureRunnable(this, e));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendMessage(Message.obtain(handler, 3, e.getMessage()));
			handler.post(new Runnable() {
				public void run() {
					cancelShare();
				}
			});
		}
	}

	/** Ends the sending state (closes the progress dialog). */
	void cancelShare() {
		if (sendingDialog != null) {
			sendingDialog.dismiss();
			sendingDialog = null;
		}
	}

	void startSinaAuth() {
		startActivityForResult(new Intent(this, SinaWebViewActivity.class), 1);
	}

	void showShareError(Context context, String message) {
		ShareFailDialog dialog = new ShareFailDialog(context, message);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			boolean signedIn = resultCode == RESULT_OK;
			prefs.put("sina_check", signedIn);
			sinaCheckBox.setOnCheckedChangeListener(null);
			sinaCheckBox.setChecked(signedIn);
			sinaCheckBox.setOnCheckedChangeListener(this);
		}
	}
}
