package com.bramedor.yy.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.MainActivity;

/**
 * Second-level settings page of the "contact id" row: shows the user id this phone is known by
 * to the assistant server, which a user quotes when contacting support.
 */
public class MenuSecodaryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_secodary_layout);
		((TextView) findViewById(R.id.menu_contact_id_textview)).setText(MainActivity.getDeviceId(this));
	}
}
