/*
 * Dialog for choosing among three search engines, stored as "sogouSearch", "baiduSearch" or
 * "googleSearch" under the "search_engine" preference key. onCreate reads the stored value, shows
 * the matching radio button and writes the engine's name into the caller's titleView. A single
 * click listener shared by the three rows stores the new choice and dismisses. The constructor
 * registers with DialogManager and onStop unregisters.
 */
package com.bramedor.yy.menu.dialog;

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
import com.bramedor.yy.util.Preferences;

public class SearchEngineDialog extends Dialog{

	private View.OnClickListener clickListener;
	private TextView titleView;
	private RadioButton sogouRadio;
	private RadioButton baiduRadio;
	private RadioButton googleRadio;
	private RelativeLayout sogouLayout;
	private RelativeLayout baiduLayout;
	private RelativeLayout googleLayout;
	/**
	 * 0, 1 and 2 stand for the three engines; the value stays 0 when no known value is stored.
	 */
	private int selectedEngine;
	private Preferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_search_engine_setting_layout);
    	this.setTitle(null);
    	
    	final String search_engine = preferences.getStringOrEmpty("search_engine");
    	
    	sogouRadio=(RadioButton) findViewById(R.id.sogou_search_radiobutton);
    	baiduRadio=(RadioButton) findViewById(R.id.baidu_search_radiobutton);
    	googleRadio=(RadioButton) findViewById(R.id.google_search_radiobutton);
    	
    	// All three rows share the same clickListener. A tap stores the row's engine, shows its
    	// name and closes, as the other setting dialogs do.
    	clickListener = new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			// The comparison happens at click time, after the layout fields below have been
    			// assigned, so the references are set by then.
    			if (view == sogouLayout) {
    				selectedEngine = 0;
    				preferences.putString2("search_engine", "sogouSearch");
    				titleView.setText("搜狗");
    			} else if (view == baiduLayout) {
    				selectedEngine = 1;
    				preferences.putString2("search_engine", "baiduSearch");
    				titleView.setText("百度");
    			} else {
    				selectedEngine = 2;
    				preferences.putString2("search_engine", "googleSearch");
    				titleView.setText("谷歌");
    			}
    			dismiss();
    		}
    	};
    	sogouLayout = (RelativeLayout) findViewById(R.id.sogou_search_relativelayout);
    	sogouLayout.setOnClickListener(clickListener);
    	
    	baiduLayout = (RelativeLayout) findViewById(R.id.baidu_search_relativelayout);
    	baiduLayout.setOnClickListener(clickListener);
    	googleLayout = (RelativeLayout) findViewById(R.id.google_search_relativelayout);
    	googleLayout.setOnClickListener(clickListener);
    	
    	// An empty or unrecognized value shows no radio button and leaves titleView unchanged.
    	if(search_engine==null||"".equals(search_engine)){
    		
    	}else if(search_engine.equals("sogouSearch")){
    		sogouRadio.setVisibility(View.VISIBLE);
    		selectedEngine = 0;
    		this.titleView.setText("搜狗");
    	}else if(search_engine.equals("baiduSearch")){
    		baiduRadio.setVisibility(View.VISIBLE);
    		selectedEngine = 1;
    		this.titleView.setText("百度");
    	}else if(search_engine.equals("googleSearch")){
    		googleRadio.setVisibility(View.VISIBLE);
    		selectedEngine = 2;
    		this.titleView.setText("谷歌");
    	}
	}
	@Override
	protected void onStop(){
		Logger.debug("TAG", "onStop");
		DialogManager.getInstance().removeDialog(this);
	}
	
	public SearchEngineDialog(Context context, Preferences preferences, TextView titleView) {
		super(context, R.style.myDialogTheme);
		this.preferences = preferences;
		this.titleView = titleView;
		// Paired with removeDialog in onStop; onCreate and the clicks use preferences and
		// titleView, so both must be non-null.
		DialogManager.getInstance().addDialog(this);
	}

}
