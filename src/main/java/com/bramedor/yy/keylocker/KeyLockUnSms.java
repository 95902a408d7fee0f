package com.bramedor.yy.keylocker;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.sms.SmsUtils;

/**
 * 未读短信界面: the unread-SMS badge, the counterpart of KeyLockUnCall.
 */
public class KeyLockUnSms extends LinearLayout implements ActionListener {

	private Context context;
	private TextView countText;
	private ImageView icon;
	private boolean hasUnread;

	public KeyLockUnSms(Context context) {
		super(context);
		initViews(context);
	}

	public KeyLockUnSms(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.keylock_unsms_layout, null);
		countText = (TextView) view.findViewById(R.id.keylock_unsms_num);
		icon = (ImageView) view.findViewById(R.id.keylock_unsms_icon);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void handleAction(Intent intent) {
	}

	/** The count changes only through refreshCount. */
	@Override
	public String[] getActions() {
		return null;
	}

	/** Hides the badge while the lock button is pressed (only when there are unread messages). */
	public void hideContent() {
		if (hasUnread) {
			countText.setVisibility(INVISIBLE);
			icon.setVisibility(INVISIBLE);
		}
	}

	public void showContent() {
		if (hasUnread) {
			countText.setVisibility(VISIBLE);
			icon.setVisibility(VISIBLE);
		}
	}

	/** While the unlock ring is shown only the number stays, as for missed calls. */
	public void onShown() {
		if (hasUnread) {
			countText.setVisibility(VISIBLE);
			icon.setVisibility(INVISIBLE);
		}
	}

	/** 刷新未读短信 */
	public void refreshCount() {
		int count = SmsUtils.loadUnreadSms(context).size();
		hasUnread = count > 0;
		icon.setVisibility(hasUnread ? VISIBLE : INVISIBLE);
		countText.setVisibility(hasUnread ? VISIBLE : INVISIBLE);
		countText.setText(count + "");
	}
}
