/*
 * Toggles spoken playback of the bubble's full reply text, stored as the voice_broadcast
 * preference. Turning it off stops speech; turning it on speaks the words while animating the read
 * button.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;

class HerSaidReadClickListener implements View.OnClickListener{

	final HerSaidView owner;
	HerSaidReadClickListener( HerSaidView owner ){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String str = owner.words;
        
		// A missing key counts as on, so the first click with no stored preference switches
		// playback off.
		if( ! owner.settings2.contains("voice_broadcast") || owner.settings2.getBoolean("voice_broadcast")){
        	((MainActivity)owner.context).stopTts();
            owner.settings2.putBoolean2("voice_broadcast", false);
            
            owner.readHint.setImageResource(R.drawable.her_said_disable);
        }else{
        	owner.settings2.putBoolean2("voice_broadcast", true);
        	((MainActivity)owner.context).playTts(str,owner.readButton,R.drawable.her_said_reading_forth,R.drawable.reading_anim);
        	owner.readHint.setImageResource(R.drawable.her_said_sleep);
        }
	}
	
}
