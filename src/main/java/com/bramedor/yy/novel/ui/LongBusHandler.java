/*
 * Runs on the looper of the thread that builds its fragment. It turns the empty message codes sent
 * by the query code into progress-dialog changes and toasts. Code 0 shows the dialog, 1 hides it,
 * and 2 to 5 show a warning.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LongBusHandler extends Handler {
	final LongBusStationFragment fragment;

	LongBusHandler(LongBusStationFragment longBusStationFragment) {
		this.fragment = longBusStationFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while the handling thread is interrupted are dropped.
		if (!Thread.currentThread().isInterrupted()) {
			// Codes 2 and 3 ask for the departure or the arrival city, 4 reports incomplete input,
			// and 5 names the two current cities that have no results; any other code is ignored.
			switch (msg.what) {
			case 0:
				fragment.showProgress();
				break;
			case 1:
				fragment.hideProgress();
				break;
			case 2:
				Toast.makeText(fragment.context8, "请选择起始城市！", 100).show();
				break;
			case 3:
				Toast.makeText(fragment.context8, "请选择终点城市！", 100).show();
				break;
			case 4:
				Toast.makeText(fragment.context8, "输入信息不全！", 100).show();
				break;
			case 5:
				Toast.makeText(fragment.context8, "没有查询到" + fragment.departureCity+ "到"+fragment.arrivalCity+ "的长途车信息！", 100).show();
				break;
			}
		}
		super.handleMessage(msg);
	}

}
