/*
 * Dialog for choosing the train type filter. It uses the codes 0 all, 1 G, 2 D, 3 C, 4 Z, 5 T and
 * 6 K. Each row holds a radio button that acts as a check mark: it is shown for the chosen code
 * and hidden otherwise. TrainTypeTouchListener changes the selection. It shows the new mark, hides
 * the old one through resetRadio(), pushes the code to the adapter and dismisses the dialog. The
 * dialog joins DialogManager in its constructor and leaves it in onStop.
 */
package com.bramedor.yy.novel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;

import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Logger;

public class TrainTypeDialog extends Dialog  {
	Context context;
	/**
	 * Replaced by the constructor argument. Any value outside 0 to 6 shows no mark, and
	 * resetRadio() then does nothing.
	 */
	int selectedType = -1;
	/**
	 * Label outside the dialog that shows the chosen type's text after a selection.
	 */
	TextView typeLabel;
	RadioButton allRadio;
	RadioButton gRadio;
	RadioButton dRadio;
	/**
	 * No row fields exist for a "C" radio in this run of declarations; cRadio and cLayout are
	 * declared below with the other rows.
	 */
	RadioButton zRadio; 
	RadioButton tRadio;
	RadioButton kRadio;
	RadioButton cRadio;
	
	RelativeLayout allLayout;
	RelativeLayout gLayout;
	RelativeLayout dLayout;
	RelativeLayout zLayout;
	RelativeLayout tLayout;
	RelativeLayout kLayout;
	RelativeLayout cLayout;
	StationToStationAdapter adapter;
	/**
	 * A single listener instance is shared by all seven row layouts. It tells the rows apart by
	 * view id.
	 */
	private View.OnTouchListener touchListener = new TrainTypeTouchListener(this);
	
	public TrainTypeDialog(Context context,int selectedType,TextView typeLabel,StationToStationAdapter adapter) {
		super(context,R.style.myDialogTheme);
		this.context = context;
		this.selectedType = selectedType;
		this.typeLabel = typeLabel;
		this.adapter = adapter;
		
		DialogManager.getInstance().addDialog(this);
	}

	/**
	 * Hides the mark of the type that is still in `selectedType`. The caller must run it before
	 * overwriting that field, or the wrong mark is hidden. The radio fields are assigned in
	 * onCreate, so this must not run before the dialog has been shown.
	 */
	public void resetRadio(){
		switch(selectedType){
		case 0:
			allRadio.setVisibility(View.GONE);
			break;
		case 1:
			gRadio.setVisibility(View.GONE);
			break;
		case 2:
			dRadio.setVisibility(View.GONE);
			break;
		case 3:
			cRadio.setVisibility(View.GONE);
			break;
		case 4:
			zRadio.setVisibility(View.GONE);
			break;
		case 5:
			tRadio.setVisibility(View.GONE);
			break;
		case 6:
			kRadio.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after setContentView, so every findViewById must come after it.
		setContentView(R.layout.vr_train_type_setting_layout);
		setTitle(null);
		allRadio = (RadioButton)this.findViewById(R.id.all_train_radiobutton);
		gRadio = (RadioButton)this.findViewById(R.id.g_train_radiobutton);
		dRadio = (RadioButton)this.findViewById(R.id.d_train_radiobutton);
		cRadio = (RadioButton)this.findViewById(R.id.c_train_radiobutton);
		zRadio = (RadioButton)this.findViewById(R.id.z_train_radiobutton);
		tRadio = (RadioButton)this.findViewById(R.id.t_train_radiobutton);
		kRadio = (RadioButton)this.findViewById(R.id.k_train_radiobutton);
		
		allLayout = (RelativeLayout)this.findViewById(R.id.all_train_relativelayout);
		allLayout.setOnTouchListener(touchListener);
		gLayout = (RelativeLayout)this.findViewById(R.id.g_train_relativelayout);
		gLayout.setOnTouchListener(touchListener);
		dLayout = (RelativeLayout)this.findViewById(R.id.d_train_relativelayout);
		dLayout.setOnTouchListener(touchListener);
		cLayout = (RelativeLayout)this.findViewById(R.id.c_train_relativelayout);
		cLayout.setOnTouchListener(touchListener);
		zLayout = (RelativeLayout)this.findViewById(R.id.z_train_relativelayout);
		zLayout.setOnTouchListener(touchListener);
		tLayout = (RelativeLayout)this.findViewById(R.id.t_train_relativelayout);
		tLayout.setOnTouchListener(touchListener);
		kLayout = (RelativeLayout)this.findViewById(R.id.k_train_relativelayout);
		kLayout.setOnTouchListener(touchListener);
		
		// Only the initial choice is made visible here. The other marks keep whatever visibility
		// the layout gives them.
		switch(selectedType){
		case 0:
			allRadio.setVisibility(View.VISIBLE);
			break;
		case 1:
			gRadio.setVisibility(View.VISIBLE);
			break;
		case 2:
			dRadio.setVisibility(View.VISIBLE);
			break;
		case 3:
			cRadio.setVisibility(View.VISIBLE);
			break;
		case 4:
			zRadio.setVisibility(View.VISIBLE);
			break;
		case 5:
			tRadio.setVisibility(View.VISIBLE);
			break;
		case 6:
			kRadio.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onStop() {
		Logger.debug("TAG", "onStop");
		this.adapter.setCallback(null);
		
		DialogManager.getInstance().removeDialog(this);
	}
	
	
}
