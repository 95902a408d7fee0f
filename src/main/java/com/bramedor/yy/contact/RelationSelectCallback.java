package com.bramedor.yy.contact;

import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.novel.ui.ContactSelectCallback;
import com.bramedor.yy.novel.ui.MainActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Applied when a selection is confirmed in the picker opened for one group.
 */
class RelationSelectCallback implements ContactSelectCallback {

	final  RelationSettingActivity activity;

	final RelationGroup group;
	
	RelationSelectCallback(RelationSettingActivity activity, RelationGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onSelected(List selected) {
		// Both lists are rebuilt from the selection. A null or empty selection leaves the group
		// empty, which replaceGroup stores as the -1 placeholder.
		group.contactIds.clear();
		group.contactNames.clear();
		if (selected != null) {
			Iterator iter = selected.iterator();
			while (iter.hasNext()) {
				Contact c = (Contact) iter.next();
				group.contactIds.add(c.getId());
				group.contactNames.add(c.getName());
			}
		}

		// The database is updated before the upload starts and before the screen reloads.
		RelationDatabase.getInstance(activity).replaceGroup(
				group);

		UploadDataTask uploadTask = new UploadDataTask(MainActivity.instance);
		Integer type = 0;
		uploadTask.execute(type);
		// Reloading also resets the marks in checkedStates.
		activity.reloadRelations();
	}

}
