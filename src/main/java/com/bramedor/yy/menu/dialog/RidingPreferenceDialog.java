/*
 * Dialog offering two riding modes, bus and self-driving, stored as 0 and 1 under the
 * "ride_preference" key. onCreate reads the stored mode into selectedMode, and refreshSelection
 * shows the check icon for that mode. The dialog is its own click listener: tapping a row stores
 * the mode, writes the matching string resource into the caller's summary TextView and dismisses.
 * It registers with DialogManager on construction and unregisters in onStop.
 */
package com.bramedor.yy.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Preferences;

public class RidingPreferenceDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	
	private RelativeLayout busLayout;
	private RelativeLayout drivingLayout;
	private ImageView busIcon;
	private ImageView drivingIcon;
	private TextView summaryView;
	private Preferences preferences;
	
	
	/**
	 * 0 means bus and 1 means self-driving; it defaults to 0 when nothing is stored.
	 */
	private int selectedMode;

	public RidingPreferenceDialog(Context context,Preferences preferences,TextView summaryView) {
		super(context,R.style.myDialogTheme);
		this.context=context;
		this.preferences=preferences;
		this.summaryView=summaryView;
		
		DialogManager.getInstance().addDialog(this);
	}
	
	/**
	 * Any value other than 0 or 1 leaves both icons at their layout visibility.
	 */
	private void refreshSelection(){
		switch (selectedMode){
		    case 0:
		    	busIcon.setVisibility(View.VISIBLE);
		    	drivingIcon.setVisibility(View.GONE);
		    break;
		    case 1:
		    	busIcon.setVisibility(View.GONE);
		    	drivingIcon.setVisibility(View.VISIBLE);
		    break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		    case R.id.bus_relativelayout:
		    	selectedMode = 0;
		    	refreshSelection();
		    	preferences.putInt2("ride_preference", 0);
		    	summaryView.setText(context.getResources().getString(
						R.string.setting_riding_preference_bus));
		    	dismiss();
		    break;
	    	case R.id.self_driving_relativelayout:
		    	selectedMode = 1;
		    	refreshSelection();
		    	preferences.putInt2("ride_preference", 1);
		    	summaryView.setText(context.getResources().getString(
						R.string.setting_riding_preference_driving));
		    	dismiss();
		    break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_riding_preference_setting_layout);
		this.setTitle(null);
		selectedMode = preferences.getInt("ride_preference", 0);
		busLayout = (RelativeLayout) findViewById(R.id.bus_relativelayout);
		drivingLayout = (RelativeLayout) findViewById(R.id.self_driving_relativelayout);
		busIcon = (ImageView) findViewById(R.id.bus_imageview);
		drivingIcon = (ImageView) findViewById(R.id.self_driving_imageview);
		busLayout.setOnClickListener(this);
		drivingLayout.setOnClickListener(this);
		// Must come last, because it needs both the mode read above and the two icon views.
		refreshSelection();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		DialogManager.getInstance().removeDialog(this);
	}
}
