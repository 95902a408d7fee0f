package com.bramedor.timealarm.alarm;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Simple model for the row items on the {@link RingtoneDialog} list view.
 */
class RingtoneViewHolder {
	/**
	 * Stored in the row view's tag so recycled rows skip findViewById.
	 */
	TextView titleView;
	ImageView iconView;
	final RingtoneDialog dialog;
	
	RingtoneViewHolder(RingtoneDialog dialog){
		this.dialog = dialog;
	}
}
