/*
 * Shows a text-only reply card that closes itself three seconds after its views are bound, through
 * ReplyHandler. Its onShow, onDismiss and onClick do nothing.
 */
package com.bramedor.yy.keylocker.minivr;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLocker;

public class ReplyAction extends LockerCard implements OnClickListener {
	final private int layoutId = R.layout.mini_vr_settings_reply;
	String text="";

	public ReplyAction(KeyLocker context, String text) {
		super(context, null);
		this.layoutRes =  layoutId;	
		// Both flags are turned off, so the card closes only through the timed message.
		confirmEnabled = false;
		closeEnabled = false;
		this.text=text;
	}
	@Override
	public void onShow() {
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void bindViews() {
		TextView contentView = (TextView) rootView.findViewById(R.id.tv_settings_reply);
		contentView.setText(text);
		// The countdown starts at bind time, not in onShow.
		new ReplyHandler(this).sendEmptyMessageDelayed(0, 3000);
	}


	@Override
	public void onClick(View v) {
	}
}
