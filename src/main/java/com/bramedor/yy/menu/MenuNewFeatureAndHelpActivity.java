package com.bramedor.yy.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.bramedor.res.R;

/**
 * Help screen: the list of one HelpMenuData group (int extra show_help_type, 0 to 4; 0 when
 * absent). Tapping an example sends it to the main screen (HelpSaidClickListener).
 */
public class MenuNewFeatureAndHelpActivity extends Activity {

	ListView helpListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_new_feature_and_help_layout);
		int helpType = getIntent().getIntExtra("show_help_type", 0);
		helpListView = (ListView) findViewById(R.id.menu_help_listview);
		helpListView.setAdapter(new HelpListAdapter(this, helpType, helpListView));
	}
}
