package com.bramedor.yy.contact;

/**
 * Posted from deleteSelected to leave delete mode after the list has reloaded.
 */
class DeferredHideRunnable implements Runnable {

	final RelationSettingActivity activity;

	DeferredHideRunnable(RelationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitDeleteMode();
	}
}
