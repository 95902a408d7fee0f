package com.bramedor.yy.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

import java.io.File;

/**
 * Dialog that shows the image at the given path.
 * Tapping the image dismisses it; the delete button opens a confirmation dialog.
 */
public class ShareImageDialog extends Dialog {
	Context context;
	String imagePath;
	/**
	 * the imageview to display image on
	 */
	private ImageView imageView;
	/**
	 * clicking it asks whether to remove the image from the share
	 */
	private RelativeLayout deleteLayout;
	/**
	 * the picture to display
	 */
	private Bitmap bitmap;
	
	RelativeLayout parentLayout;
	
	
	/**
	 * parentLayout is handed to the warning dialog as the view to hide once removal is confirmed.
	 */
	public ShareImageDialog(Context context, String imagePath, RelativeLayout parentLayout) {
		super(context, R.style.myDialogTheme);
		this.context=context;
		this.imagePath =imagePath;
		this.parentLayout =parentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_delete_image_layout);

		setTitle(null);
		imageView = (ImageView) findViewById(R.id.share_imageview);
		deleteLayout =(RelativeLayout)findViewById(R.id.share_delete_relativelayout);
		
		// A null, empty or missing path dismisses the dialog, but the listeners below are still
		// attached.
		if(imagePath!=null&&!"".equals(imagePath)){
			if(new File(imagePath).exists()){
				bitmap = BitmapFactory.decodeFile(imagePath);
				imageView.setImageBitmap(bitmap);
			}else{
				this.dismiss();
			}
		}else{
			this.dismiss();
		}
		deleteLayout.setOnClickListener(new ShareImageDeleteListener(this));
		imageView.setOnClickListener(new ShareImageDismissListener(this));
	}
	
	
	
	@Override
	protected void onStop() {
		Logger.debug("TAG", "onStop");
		if(bitmap!=null)bitmap.recycle();
		bitmap = null;
	}
}
