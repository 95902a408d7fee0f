/*
 * Shows the version label and update notes for a found update; UpdateCheckHandler creates it and
 * fills in both strings. Both buttons forward clicks to activity.clickListener, which tells
 * confirm from cancel by their view ids.
 */
package com.bramedor.yy.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.bramedor.res.R;

/**
 * 版本更新提示对话框
 */
public class UpdateDialog extends Dialog {

	private TextView			versionView;
	private TextView			contentView;
	private Button				confirmButton;
	private Button				cancelButton;
	private String				version;
	private String				content;

	final MenuVersionAndUpdateActivity activity;

	public UpdateDialog(MenuVersionAndUpdateActivity activity, Context context, String version, String content) {
		// Uses the app's own dialog theme instead of the default one.
		super(context, R.style.myDialogTheme);
		this.activity = activity;
		this.version = version;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_need_update_layout);
		setTitle(null);

		versionView = (TextView) findViewById(R.id.menu_update_version_textview);
		contentView = (TextView) findViewById(R.id.menu_update_content_textview);
		confirmButton = (Button) findViewById(R.id.menu_update_certain_btn);
		cancelButton = (Button) findViewById(R.id.menu_update_cancle_btn);
		// The stored version string is shown after a fixed prefix, for example "检查到新版本" followed
		// by "V2.1".
		versionView.setText(new StringBuilder().append("检查到新版本").append(version).toString());
		contentView.setText(content);
		// The activity's listener receives both buttons, so the dialog holds no click logic of its
		// own.
		confirmButton.setOnClickListener(activity.clickListener);
		cancelButton.setOnClickListener(activity.clickListener);
	}
}
