package com.bramedor.yy.keylocker.unlock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared screen of ChooseLockPattern and ChooseLockPassword. Choosing: the new pattern/PIN is
 * entered twice and saved when both match (result OK). Confirming (extra lockscreen.confirm, from
 * ConfirmLockHelper): the stored one must be entered (result OK).
 */
abstract class ChooseLockActivity extends Activity implements UnlockListener {
	static final String EXTRA_CONFIRM = "lockscreen.confirm";
	static final String EXTRA_HEADER = "lockscreen.header";

	private UnlockHelper helper;
	private boolean confirming;
	private String firstEntry;
	private TextView header;
	private View input;

	abstract LockType lockType();

	abstract String method();

	abstract String entered(View input);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new UnlockHelper(this);
		confirming = getIntent().getBooleanExtra(EXTRA_CONFIRM, false);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		header = new TextView(this);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.WHITE);
		header.setPadding(0, 40, 0, 40);
		CharSequence text = getIntent().getCharSequenceExtra(EXTRA_HEADER);
		header.setText(text != null ? text : confirming ? "请输入当前的解锁密码" : "请输入新的解锁密码");
		root.addView(header);
		input = LockTypeResolver.createUnlockView(this, lockType(), getResources().getConfiguration(),
				confirming ? helper : null, this);
		root.addView(input);
		setContentView(root);
	}

	public void onUnlockFinished(boolean success) {
		if (!success) {
			header.setText(confirming ? "密码错误，请重试" : "至少需要4位，请重试");
		} else if (confirming) {
			setResult(RESULT_OK);
			finish();
		} else if (firstEntry == null) {
			firstEntry = entered(input);
			header.setText("请再输入一次");
		} else if (firstEntry.equals(entered(input))) {
			helper.saveLock(method(), firstEntry);
			setResult(RESULT_OK);
			finish();
		} else {
			firstEntry = null;
			header.setText("两次输入不一致，请重新输入");
		}
	}

	public void onUnlockStart() {
	}

	public void onUnlockProgress(int toneCount) {
	}

	public void onUnlockReset() {
	}

	public void onUnlockCancel() {
	}

	public void onUnlockStateChanged(boolean success) {
	}
}
