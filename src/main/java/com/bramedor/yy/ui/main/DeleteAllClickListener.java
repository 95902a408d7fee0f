/*
 * Handles the positive button of the delete-all dialog built by
 * SystemSettingsHelper.showDeleteAllDialog. It logs the click, closes the dialog, and resets the
 * MainActivity list to a single new HerSaidItem made from the given words. The helper's context
 * must be a MainActivity, because every list call casts it.
 */
package com.bramedor.yy.ui.main;

import android.content.DialogInterface;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.HerSaidItem;
import com.bramedor.yy.novel.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

class DeleteAllClickListener implements android.content.DialogInterface.OnClickListener {
	final SystemSettingsHelper settingsHelper;
	final String words;

	DeleteAllClickListener(SystemSettingsHelper systemsettingshelper, String s) {
		settingsHelper = systemsettingshelper;
		words = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		LogUploader.recordClick(settingsHelper.context, "her_said", "hersaid_pop_deleteall_pos", -1, null);
		dialog.cancel();
		((MainActivity) settingsHelper.context).trimItems(0);
		// The item carries the words under the key "words". After text-to-speech stops, it is
		// placed at index 0 and made the current text item.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("words", words);
		HerSaidItem item = new HerSaidItem(settingsHelper.context, map, false);
		((MainActivity) settingsHelper.context).stopTts();
		((MainActivity) settingsHelper.context).removeItem(item, 0);
		((MainActivity) settingsHelper.context).setCurrentTextItem(item);
	}
}
