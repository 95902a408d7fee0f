package com.bramedor.yy.util;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/** Keeps the dialogs now showing, so that leaving a screen can dismiss them all. */
public class DialogManager {

	private static final DialogManager instance = new DialogManager();

	private final List<Dialog> dialogs = new ArrayList<Dialog>();

	public static DialogManager getInstance() {
		return instance;
	}

	public synchronized void addDialog(Dialog dialog) {
		dialogs.add(dialog);
	}

	public synchronized void removeDialog(Dialog dialog) {
		dialogs.remove(dialog);
	}

	public synchronized void dismissAll() {
		for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogs.clear();
	}
}
