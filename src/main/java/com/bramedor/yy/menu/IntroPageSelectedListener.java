package com.bramedor.yy.menu;

import android.view.View;
import android.widget.AdapterView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

/**
 * Page selected listener that listens for page index change and
 * sets indicators accordingly
 */
class IntroPageSelectedListener implements AdapterView.OnItemSelectedListener {
	final BrameDorIntroActivity activity;

	IntroPageSelectedListener(BrameDorIntroActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Page 0 gives intro1Button drawable bramedor_intro_1 and intro2Button bramedor_intro_2.
		// Page 1 swaps them, and page 2 sets both to bramedor_intro_2. Any other position is
		// neither logged nor changes the images.
		switch(position){
		case 0:{
			// The page index goes in the value argument of each log record.
			LogUploader.recordClick(activity, "BrameDorIntroActivity", "bramedor_intro", 0,"OnItemSelectedListener");
			activity.intro1Button.setImageResource(R.drawable.bramedor_intro_1);
			activity.intro2Button.setImageResource(R.drawable.bramedor_intro_2);
			break;
		}
		case 1:{
			LogUploader.recordClick(activity, "BrameDorIntroActivity", "bramedor_intro", 1,"OnItemSelectedListener");
			activity.intro1Button.setImageResource(R.drawable.bramedor_intro_2);
			activity.intro2Button.setImageResource(R.drawable.bramedor_intro_1);
			break;
		}
		case 2:{				
			LogUploader.recordClick(activity, "BrameDorIntroActivity", "bramedor_intro", 2,"OnItemSelectedListener");
			activity.intro1Button.setImageResource(R.drawable.bramedor_intro_2);
			activity.intro2Button.setImageResource(R.drawable.bramedor_intro_2);
			break;
		}		
		default:
			break;
		}	
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {}
	
}
