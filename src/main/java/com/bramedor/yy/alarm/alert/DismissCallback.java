/*
 * Dismiss action registered on every bound host; it delegates entirely to AlertPresenter.dismiss.
 */
package com.bramedor.yy.alarm.alert;

class DismissCallback implements AlertAction {

    final AlertPresenter presenter;

    DismissCallback(AlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {
    	
    	presenter.dismiss();
    }
}
