/*
 * Loads unread messages, groups any it finds into the settings payload, and publishes 1317 for
 * none, 1316 for one group or 1313 for several.
 */
package com.bramedor.yy.core.action;

import java.util.List;
import java.util.Map;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsUtils;

public class SmsGroupAction extends BaseTask {
	@Override
	public void execute() {
		List unReadSmses = SmsUtils.loadUnreadSms(context);

		if (unReadSmses.size() == 0) {
			resultCode = 1317;
		} else {
			Map groupedSms = SmsUtils.groupSmsForDisplay(unReadSmses, context);
			int cells = groupedSms.size();

			if (cells == 1) {
				resultCode = 1316;
			} else {
				resultCode = 1313;
			}
			settings.setPayload(groupedSms);
		}
		SessionState.getInstance().code = resultCode;
	}
}
