/*
 * Takes the result of an app-list fetch on the handler's thread and hands its item list, has-more
 * flag, page number and icon URLs to the page's addAppItems. skipNext lets one pending result be
 * thrown away.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppInfoHandler extends Handler {

	final AppDownloadPage page;

	AppInfoHandler(AppDownloadPage page) {
		super();
		this.page = page;
		skipNext = false;
	}

	public boolean skipNext;

	public void handleMessage(Message message) {
		// The dialog is dismissed before the skip check, so even a discarded result ends the wait.
		page.progressDialog.dismiss();
		if (skipNext) {
			skipNext = false;
			return;
		}
		// obj must be a Map with keys xml and has_more, and optionally cp and app_icons; a missing
		// has_more throws inside the try, is printed, and no items are added.
		Map map = (Map) message.obj;
		if (map != null)
			try {
				ArrayList appItems = (ArrayList) map.get("xml");
				boolean hasMore = ((Boolean) map.get("has_more"))
						.booleanValue();
				if (map.containsKey("cp"))
					page.currentPage = ((Integer) map.get("cp")).intValue();
				List appIcons = (List) map.get("app_icons");
				page.addAppItems(page.appList, appItems, hasMore, appIcons);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
}
