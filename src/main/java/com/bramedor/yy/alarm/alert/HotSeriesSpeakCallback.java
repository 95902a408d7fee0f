/*
 * Primary action for the hot-series host: opens the main activity with the hot series topic.
 */
package com.bramedor.yy.alarm.alert;

import com.bramedor.yy.alarm.helper.AlarmHelper;

class HotSeriesSpeakCallback implements AlertAction {
	
    final AlertPresenter presenter;

    HotSeriesSpeakCallback(AlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {
		// A null or whitespace-only topic is replaced by a fixed default text before the call.
		String topic = presenter.hotSeries.topic;
		// 如果没有 topic，则用默认文案
		if (topic == null || topic.trim().equals("")) topic = "今天的热播剧专题";    			
		AlarmHelper.openMainActivity(topic, "", true, presenter.host.getContext());
    }

}
