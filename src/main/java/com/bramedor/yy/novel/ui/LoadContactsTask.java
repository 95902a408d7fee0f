/*
 * Runs the dialog's loadContacts on a background thread. Back on the main thread it fills the
 * adapter, swaps the loading bar for the list, attaches the listeners and enables confirm.
 */
package com.bramedor.yy.novel.ui;

import android.os.AsyncTask;

class LoadContactsTask extends AsyncTask {
	final ContactLinkedSelectDialog dialog;

	LoadContactsTask(ContactLinkedSelectDialog dialog) {
		super();
		this.dialog = dialog;
	}

	protected Integer loadContactsInBackground(String[] aparams) {
		dialog.loadContacts();
		// The result is always null, and onLoadComplete does not read it.
		return null;
	}

	protected void onLoadComplete(Integer result) {
		dialog.adapter.updateData(dialog.selectedContacts, dialog.allContacts,
				dialog.contactsById);
		dialog.adapter.notifyDataSetChanged();
		dialog.showContactList();
		dialog.bindListeners();
		dialog.confirmButton.setEnabled(true);
	}

	@Override
	protected Object doInBackground(Object[] aparams) {
		return loadContactsInBackground((String[]) aparams);
	}

	@Override
	protected void onPostExecute(Object aresult) {
		onLoadComplete((Integer) aresult);
	}
}
