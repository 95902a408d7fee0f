package com.bramedor.yy.keylocker.minivr;

import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.keylocker.KeyLocker;

import java.util.List;

/**
 * The apps matching a spoken app name when there are several (code 8011): the user picks the one
 * to open from the list.
 */
public class AppChoiceAction extends AppListAction {

	public AppChoiceAction(KeyLocker context, int code, List<AppInfo> apps) {
		super(context, apps, code);
	}
}
