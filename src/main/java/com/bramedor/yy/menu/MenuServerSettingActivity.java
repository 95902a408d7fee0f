package com.bramedor.yy.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.util.Preferences;

/**
 * Debug screen: picks the assistant server (pref server_select, RooterClient.serverIndex 0 to 3)
 * and a fixed location (pref location_setting with location/latitude) that requests then carry
 * instead of the measured one.
 */
public class MenuServerSettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener,
		CompoundButton.OnCheckedChangeListener {

	/** One label per RooterClient.serverIndex. */
	static final String[] serverNames = { "备用服务器", "正式服务器", "预上线服务器", "内网测试服务器" };

	/** Label of the server in use; MainActivity sets it at start from the stored choice. */
	static String serverText;

	Preferences settings;
	EditText longitudeInput;
	EditText latitudeInput;
	private TextView serverTextView;

	public static void applyServerText(int index) {
		if (index >= 0 && index < serverNames.length) {
			serverText = serverNames[index];
		}
	}

	/** Sets the label to the default server's when no choice has set one. */
	public static void applyDefaultServerText(int index) {
		if (serverText == null) {
			applyServerText(index);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_server_setting_layout);
		settings = new Preferences(this);

		serverTextView = (TextView) findViewById(R.id.server_setting_current_textview);
		applyDefaultServerText(RooterClient.serverIndex);
		serverTextView.setText(serverText);
		RadioGroup serverGroup = (RadioGroup) findViewById(R.id.server_setting_radiogroup);
		for (int i = 0; i < serverNames.length; i++) {
			RadioButton button = new RadioButton(this);
			button.setId(i + 1);
			button.setText(serverNames[i]);
			serverGroup.addView(button);
		}
		serverGroup.check(RooterClient.serverIndex + 1);
		serverGroup.setOnCheckedChangeListener(this);

		CheckBox locationCheckBox = (CheckBox) findViewById(R.id.server_setting_location_checkbox);
		locationCheckBox.setChecked(settings.getBoolean("location_setting", false));
		locationCheckBox.setOnCheckedChangeListener(this);
		longitudeInput = (EditText) findViewById(R.id.server_setting_longitude_edittext);
		latitudeInput = (EditText) findViewById(R.id.server_setting_latitude_edittext);
		longitudeInput.setText(settings.getStringOrEmpty("location"));
		latitudeInput.setText(settings.getStringOrEmpty("latitude"));
		findViewById(R.id.server_setting_location_save_btn).setOnClickListener(new ServerLocationListener(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = checkedId - 1;
		settings.putInt2("server_select", index);
		RooterClient.serverIndex = index;
		applyServerText(index);
		serverTextView.setText(serverText);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.putBoolean2("location_setting", isChecked);
	}
}
