/*
 * Lets the user pick weekdays, every day or weekend for a TimeAlarm, writing the choice straight
 * into the passed alarm's repeatType as 6, 1 or 7. The current value is marked by showing one
 * check icon. A row click marks the new one, dismisses the dialog and then notifies the callback.
 * Views are looked up only after onCreate sets the layout.
 */
package com.bramedor.timealarm.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

/**
 * A simple dialog for picking the repeat mode of an alarm
 * (weekdays, every day or weekend).
 */
public class RepeatDialog extends Dialog  implements View.OnClickListener {

	private RepeatCallback callback;
	/**
	 * Shared with the caller, who sees the new repeatType without any copy being returned.
	 */
	private TimeAlarm alarm;
	
	private ImageView weekdayIcon;
	
	private ImageView everydayIcon;

	private ImageView weekendIcon;
	
	public RepeatDialog(Context context,TimeAlarm alarm, RepeatCallback callback) {
		super(context, R.style.myDialogTheme);
		this.alarm = alarm;
		this.callback = callback;
	}

	/**
	 * Icons must be found before showCurrentRepeat, since selectIcon hides and shows them.
	 */
	private void initViews() {
		
		findViewById(R.id.frequence_weekdays_rl).setVisibility(View.VISIBLE);
		findViewById(R.id.frequence_everyday_rl).setVisibility(View.VISIBLE);
		findViewById(R.id.frequence_weekend_rl).setVisibility(View.VISIBLE);
		
		weekdayIcon = (ImageView) findViewById(R.id.frequence_weekdays_iv);
		everydayIcon = (ImageView) findViewById(R.id.frequence_everyday_iv);
		weekendIcon = (ImageView) findViewById(R.id.frequence_weekend_iv);
		
		showCurrentRepeat();
		
		findViewById(R.id.frequence_weekdays_rl).setOnClickListener(this);
		findViewById(R.id.frequence_everyday_rl).setOnClickListener(this);
		findViewById(R.id.frequence_weekend_rl).setOnClickListener(this);
		
	}
	
	private void selectIcon(ImageView iv){
		hideIcon(weekdayIcon);
		hideIcon(everydayIcon);
		hideIcon(weekendIcon);
		// Passing null hides all three.
		if(iv != null) iv.setVisibility(View.VISIBLE);
	}
	
	private void showCurrentRepeat() {
		int type = alarm.repeatType;
		// Values other than 6, 1 and 7 call no selectIcon, leaving the icons as the layout
		// inflated them.
		switch (type) {
		case 6:
			selectIcon(weekdayIcon);
			break;

		case 1:
			selectIcon(everydayIcon);
			break;
		case 7:
			selectIcon(weekendIcon);
			break;
		}
	}
	
	private void hideIcon(ImageView iv){
		if(iv != null) 
			iv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.frequence_weekdays_rl:
			selectIcon(weekdayIcon);
			alarm.repeatType = 6;
			break;

		case R.id.frequence_everyday_rl:
			selectIcon(everydayIcon);
			alarm.repeatType = 1;
			break;
		case R.id.frequence_weekend_rl:
			selectIcon(weekendIcon);
			alarm.repeatType = 7;
			break;
		}
		// Any click reaching here is logged, dismisses and notifies, even on an id not matched
		// above.
		Logger.info("", "Alarm repeat:" + alarm.repeatType);
		
		dismiss();
		if(callback != null)
			callback.onRepeatChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timealarm_special);
		setTitle(null);
		initViews();
	}
}
