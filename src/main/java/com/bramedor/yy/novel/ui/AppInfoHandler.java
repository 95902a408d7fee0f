package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AppInfoHandler extends Handler {

	final AppDownloadPage page;

	AppInfoHandler(AppDownloadPage appdownloadpage) {
		super();
		page = appdownloadpage;
		skipNext = false;
	}

	public boolean skipNext;

	/**
	 * The dialog is dismissed first, so it closes even when the message is skipped or the map is
	 * null.
	 */
	public void handleMessage(Message message) {
		page.progressDialog.dismiss();
		if (skipNext) {
			skipNext = false;
			return;
		}
		Map map = (Map) message.obj;
		if (map != null)
			try {
				ArrayList arraylist = (ArrayList) map.get("xml");
				boolean flag = ((Boolean) map.get("has_more"))
						.booleanValue();
				// Without "cp", currentPage keeps its previous value.
				if (map.containsKey("cp"))
					page.currentPage = ((Integer) map.get("cp")).intValue();
				List list = (List) map.get("app_icons");
				page.addAppItems(page.appList, arraylist, flag, list);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
}
