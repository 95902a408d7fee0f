package com.bramedor.yy.keylocker.unlock;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A PIN pad: digit keys, 删除 (delete) and 确定 (ok), which checks the PIN. PINs have 4 to 16
 * digits.
 */
public class PasswordUnlockView extends LinearLayout implements View.OnClickListener {
	static final int MIN_LENGTH = 4;
	static final int MAX_LENGTH = 16;
	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定" };

	private final UnlockHelper helper;
	private final UnlockListener listener;
	private final StringBuilder pin = new StringBuilder();
	private final TextView display;
	private String entered = "";

	public PasswordUnlockView(Context context, UnlockHelper helper, UnlockListener listener) {
		super(context);
		this.helper = helper;
		this.listener = listener;
		setOrientation(VERTICAL);
		display = new TextView(context);
		display.setGravity(Gravity.CENTER);
		display.setTextColor(Color.WHITE);
		display.setTextSize(24);
		addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		for (int row = 0; row < 4; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 3; col++) {
				Button key = new Button(context);
				key.setText(KEYS[row * 3 + col]);
				key.setOnClickListener(this);
				line.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	/** The last PIN confirmed with 确定. */
	public String getEntered() {
		return entered;
	}

	public void onClick(View v) {
		String key = ((Button) v).getText().toString();
		if ("删除".equals(key)) {
			if (pin.length() > 0) {
				pin.setLength(pin.length() - 1);
				if (pin.length() == 0) {
					listener.onUnlockReset();
				}
			}
		} else if ("确定".equals(key)) {
			entered = pin.toString();
			pin.setLength(0);
			boolean ok = entered.length() >= MIN_LENGTH && (helper == null || helper.checkLock(entered));
			listener.onUnlockStateChanged(ok);
			listener.onUnlockFinished(ok);
			if (!ok) {
				listener.onUnlockReset();
			}
		} else if (pin.length() < MAX_LENGTH) {
			if (pin.length() == 0) {
				listener.onUnlockStart();
			}
			pin.append(key);
			listener.onUnlockProgress(pin.length());
		}
		display.setText(pin.toString().replaceAll(".", "●"));
	}
}
