package com.bramedor.yy.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.net.FeedbackUploader;
import com.bramedor.yy.util.DeviceInfo;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;

/**
 * Feedback screen: a category (FeedbackCategories), the text, a contact and, when ticked, the
 * screenshot the caller left in cachedBitmap; sent to the feedback form with the question the user
 * had asked last (extra meSaid). The result is 102 once the form has been accepted, 103 until then.
 */
public class MenuFeedBackActivity extends Activity implements View.OnClickListener {

	static final String feedbackUrl = "http://yy.example/koudaiyy/dofeed.jsp";

	/** Picture of the screen the feedback is about; set by the caller before starting this screen. */
	public static Bitmap cachedBitmap;

	Handler handler = new FeedBackHandler(this);
	private ProgressDialog progressDialog;
	RadioGroup categoryGroup;
	EditText contentEdit;
	EditText contactEdit;
	CheckBox screenshotCheckBox;
	String meSaid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_feedback_layout);
		meSaid = getIntent().getStringExtra("meSaid");
		setResult(103);

		categoryGroup = (RadioGroup) findViewById(R.id.feedback_category_radiogroup);
		for (int i = 0; i < FeedbackCategories.getCategories().size(); i++) {
			RadioButton button = new RadioButton(this);
			button.setId(i + 1);
			button.setText((String) FeedbackCategories.getCategories().get(i));
			categoryGroup.addView(button);
		}
		categoryGroup.check(1);
		contentEdit = (EditText) findViewById(R.id.feedback_content_edittext);
		contentEdit.setOnFocusChangeListener(new FeedBackFocusListener(this));
		contactEdit = (EditText) findViewById(R.id.feedback_contact_edittext);
		contactEdit.setOnFocusChangeListener(new FeedBackHintFocusListener(this));
		screenshotCheckBox = (CheckBox) findViewById(R.id.feedback_screenshot_checkbox);
		ImageView screenshotView = (ImageView) findViewById(R.id.feedback_screenshot_imageview);
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			screenshotView.setImageBitmap(cachedBitmap);
			screenshotCheckBox.setChecked(true);
		} else {
			screenshotCheckBox.setChecked(false);
			screenshotCheckBox.setEnabled(false);
		}
		findViewById(R.id.feedback_send_btn).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		final String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String category = (String) FeedbackCategories.getCategories().get(categoryGroup.getCheckedRadioButtonId() - 1);
		String picture = null;
		if (screenshotCheckBox.isChecked() && cachedBitmap != null && !cachedBitmap.isRecycled()) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			picture = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		}
		final NameValuePair[] params = new NameValuePair[] {
				new BasicNameValuePair("uid", DeviceInfo.getAndroidId(this)),
				new BasicNameValuePair("contact", contactEdit.getText().toString().trim()),
				new BasicNameValuePair("suggest", content),
				new BasicNameValuePair("type", category),
				new BasicNameValuePair("version", DeviceInfo.getVersionCode(this)),
				new BasicNameValuePair("model", Build.MANUFACTURER + "_" + Build.MODEL + "_Android " + Build.VERSION.RELEASE),
				new BasicNameValuePair("eid", DeviceInfo.getChannelId(this)),
				new BasicNameValuePair("other", meSaid == null ? "" : meSaid),
				new BasicNameValuePair("screenshot", picture) };
		handler.sendEmptyMessage(0);
		new Thread() {
			public void run() {
				String reply = null;
				try {
					reply = FeedbackUploader.post(feedbackUrl, params, null, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
				final boolean sent = reply != null;
				runOnUiThread(new Runnable() {
					public void run() {
						if (sent) {
							Toast.makeText(MenuFeedBackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
							setResult(102);
							finish();
						} else {
							Toast.makeText(MenuFeedBackActivity.this, "反馈发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	void showProgressDialog() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "稍等", "正在发送反馈...");
		}
	}

	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
