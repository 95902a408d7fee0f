/*
 * Confirmation dialog for removing the shared image. It carries what ShareWarningConfirmListener
 * needs: the image path, the ShareImageDialog to close and the layout to hide.
 */
package com.bramedor.yy.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bramedor.res.R;

public class ShareWarningDialog extends Dialog {
	/**
	 * This is cast to BrameDorShareContentActivity on confirm, so it must be that activity.
	 */
	Context context;
	String imagePath;
	ShareImageDialog imageDialog ;
	/**
	 * ShareImageDeleteListener passes ShareImageDialog's parentLayout here; confirming sets it to
	 * GONE.
	 */
	RelativeLayout deleteLayout;
	private Button certainButton;
	private Button cancelButton;
	
	
	public ShareWarningDialog(Context context, String imagePath,ShareImageDialog imageDialog,RelativeLayout deleteLayout) {
		super(context, R.style.myDialogTheme);
		this.context=context;
		this.imagePath =imagePath;
		this.imageDialog =imageDialog;
		this.deleteLayout =deleteLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_warning_layout);
		setTitle(null);
		// The buttons are looked up after setContentView; cancel only dismisses, while confirm
		// runs the file checks first.
		certainButton =(Button)findViewById(R.id.share_warning_certain_btn);
		cancelButton =(Button)findViewById(R.id.share_warning_cancle_btn);
		certainButton.setOnClickListener(new ShareWarningConfirmListener(this));
		cancelButton.setOnClickListener(new ShareWarningCancelListener(this));
	}

}
