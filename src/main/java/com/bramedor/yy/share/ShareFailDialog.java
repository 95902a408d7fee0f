/*
 * Dialog that shows a given failure message in share_fail_layout; tapping share_fail_linearlayout
 * dismisses it through ShareFailDismissListener.
 */
package com.bramedor.yy.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;

public class ShareFailDialog extends Dialog {
	
	private Context context;
	
	private String message;
	
	public ShareFailDialog(Context context,String message) {
		super(context,R.style.myDialogTheme);
		this.context = context;
		this.message = message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, or they would find no views.
		setContentView(R.layout.share_fail_layout);
		setTitle(null);
		View failLayout = findViewById(R.id.share_fail_linearlayout);
		TextView textview = (TextView)findViewById(R.id.share_fail_textview);
		textview.setText(message);
		failLayout.setOnClickListener(new ShareFailDismissListener(this));
	}
	
}
