/*
 * Supplies intro pages, one per image id. Each page is decoded to the screen width at the design
 * aspect ratio and cached in a bitmap array. Page 1 shows the enter button and sets
 * activity.lastPageReached, and the other pages hide the button. Each newly built page also
 * rescales the bottom margin of the activity's shared indicatorLayout. recycleBitmaps frees the
 * cache.
 */
package com.bramedor.yy.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.util.BitmapLoader;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ScaleMode;

/**
 * ImageAdapter created with intro-related fields
 */

class IntroImageAdapter extends BaseAdapter {
	private Context context;
	private Integer[] imageIds;
	/**
	 * One cache slot for each position 0 to 4, indexed directly by position in getView.
	 */
	private Bitmap[] bitmaps = new Bitmap[5];
	private DisplayHelper displayHelper;
	/**
	 * Screen size is read once in the constructor. Later rotation does not update it.
	 */
	int screenWidth, screenHeight;
	int designWidth, designHeight;
	
	private WindowManager windowManager;
	
	final BrameDorIntroActivity activity;

	
	public IntroImageAdapter(BrameDorIntroActivity activity, Context context, Integer[] imageIds) {  
		this.activity = activity;
		
		this.imageIds = imageIds;  
		this.context = context;
		this.windowManager = activity.getWindowManager();
		this.displayHelper = DisplayHelper.getInstance(activity.getApplicationContext());
		
		Display display = windowManager.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// The design size is the reference layout. Heights and margins are scaled by screenWidth /
		// designWidth.
		designWidth = activity.getResources().getDimensionPixelSize(R.dimen.destination_width);
		designHeight = activity.getResources().getDimensionPixelSize(R.dimen.destination_height);
	}  
	
	/**
	 * Each live bitmap is recycled and its slot set to null, so a later getView decodes that page
	 * again.
	 */
	public void recycleBitmaps() {		
		for (int index = 0; index < bitmaps.length; index++) {
			if (bitmaps[index] != null && !bitmaps[index].isRecycled()) {
				bitmaps[index].recycle();
				System.gc();
				bitmaps[index] = null;
			}
		}
	}

	public int getCount() {  
		return imageIds.length;  
	}  

	public Object getItem(int position) {  
		return imageIds[position];  
	}  

	public long getItemId(int position) {  
		return position;
	}  

	public View getView(final int position, View convertView, ViewGroup parent) {		
		// Only a freshly inflated row is bound. A recycled convertView is returned as is and keeps
		// the page it was built for.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.bramedor_intro_item, null);
		    final ImageView image = (ImageView) convertView.findViewById(R.id.intro_image);
		    final ImageButton enterButton=(ImageButton)convertView.findViewById(R.id.intro_enter);	
		    enterButton.setOnTouchListener(new IntroEnterTouchListener(this));
		    
		    if (bitmaps[position] == null) {
		    	try {
		    		// The target height keeps the design aspect ratio using integer arithmetic.
		    		// For example, width 1080 with a 720x1280 design gives 1080 * 1280 / 720 =
		    		// 1920.
		    		Bitmap originBitmap = BitmapLoader.decodeBounded(activity.getResources(), imageIds[position], screenWidth, screenWidth*designHeight/designWidth, ScaleMode.CROP);
		    		Bitmap bitmap = BitmapLoader.scaleBitmap(originBitmap, screenWidth, screenWidth*designHeight/designWidth, ScaleMode.CROP);
		    		try {
		    			if (!originBitmap.isRecycled()) {
		    				originBitmap.recycle();
		    				System.gc();
		    			}
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		    		// If decoding or scaling throws, the slot stays null and the image falls back
		    		// to setImageResource below.
		    		bitmaps[position] = bitmap;
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
		    
		    // Position 1 counts as the last page, and lastPageReached is set when that row is
		    // built.
		    if(position==1){
		    	activity.lastPageReached = true;
		    	//Enter button
		    	enterButton.setVisibility(View.VISIBLE);
		    	LinearLayout.LayoutParams btnlp = (LinearLayout.LayoutParams) enterButton.getLayoutParams();
		    	// Despite its name, left holds the top margin, which is kept unchanged. Only the
		    	// bottom margin is rescaled.
		    	int left = btnlp.topMargin;
				// bottomMargin * screenWidth / designWidth is computed in int before becoming a
				// float. For example, 60 * 1080 / 720 = 90, and at densityDpi 480 the next line
				// gives 90 * 240 / 480 = 45.
				float right = btnlp.bottomMargin*screenWidth/designWidth;
				// scale the bottom margin from 240 dpi to the device density
				int bottom = (int) (right * (240.0F / displayHelper.getDensityDpi()));
				
				btnlp.setMargins(btnlp.leftMargin, left, btnlp.rightMargin, bottom);
				enterButton.setLayoutParams(btnlp);
		    }else{
		    	activity.lastPageReached = false;
		    	enterButton.setVisibility(View.GONE);
		    }

		    //POSITION INDICATOR
	    	RelativeLayout.LayoutParams pilp = (RelativeLayout.LayoutParams) activity.indicatorLayout.getLayoutParams();
	    	int left = pilp.topMargin;
			float right = pilp.bottomMargin*screenWidth/designWidth;
			int bottom = (int) (right * (240.0F / displayHelper.getDensityDpi()));
	    			
			pilp.setMargins(pilp.leftMargin, left, pilp.rightMargin, bottom);
			activity.indicatorLayout.setLayoutParams(pilp);
			
		    if (bitmaps[position] == null) {
		    	image.setImageResource(imageIds[position]);
		    } else {
		    	image.setImageBitmap(bitmaps[position]);
		    }
		    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}	
		return convertView;  
	}  
}
