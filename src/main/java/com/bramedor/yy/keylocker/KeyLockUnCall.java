/*
 * Shows a missed-call badge, an icon plus a count, on the lock screen. refreshMissedCalls asks
 * ContactSync for the count and records whether there are any. hideBadge, showBadge and
 * showIconOnly change visibility only while that flag is set, so they never reveal a badge for
 * zero calls. It implements ActionListener but requests no actions and ignores intents.
 */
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
import com.bramedor.yy.contact.ContactSync;

/**
 * 未接来电界面
 */
public class KeyLockUnCall extends LinearLayout implements ActionListener {

	private Context context;
	private TextView countText;
	private ImageView icon;
	private int missedCount; // 未接电话数
	private boolean hasMissedCalls;

	public KeyLockUnCall(Context context) {
		super(context);
		initViews(context);
	}

	public KeyLockUnCall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public KeyLockUnCall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context){
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.keylock_uncall_layout, null);
        countText = (TextView)view.findViewById(R.id.keylock_uncall_num);
        icon = (ImageView)view.findViewById(R.id.keylock_uncall_icon);

        addView(view, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    }

	@Override
	public void handleAction(Intent intent) {
	}

	@Override
	public String[] getActions() {
		return null;
	}

    /**
     * 隐藏
     */
	public void hideBadge() {
		// Before the first refresh, or with zero calls, this changes nothing.
		if(hasMissedCalls){
			countText.setVisibility(INVISIBLE);
			icon.setVisibility(INVISIBLE);
		}
	}

    /**
     * 显示
     */
	public void showBadge() {
		if(hasMissedCalls){
			countText.setVisibility(VISIBLE);
			icon.setVisibility(VISIBLE);
		}
	}

    /**
     *  只显示未接数字，隐藏图标
     */
	public void showIconOnly(){
		if(hasMissedCalls){
			countText.setVisibility(VISIBLE);
			icon.setVisibility(INVISIBLE);
		}
	}

    /**
     *  刷新未接来电
     */
	public void refreshMissedCalls(){
		// hasMissedCalls starts false, so the show methods do nothing until this has run; a count
		// of 3 shows both views with the text "3", while 0 or less hides both.
		missedCount = ContactSync.countMissedCalls(context.getContentResolver());
        if (missedCount > 0) {
            hasMissedCalls = true;
            icon.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
            countText.setText(missedCount + "");
        } else {
            hasMissedCalls = false;
            icon.setVisibility(INVISIBLE);
            countText.setVisibility(INVISIBLE);
        }
	}

}
