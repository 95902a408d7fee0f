/*
 * Echoes the command id from settings as the SessionState code when it is one of the listed
 * values, and publishes 5000 for any other id.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;

public class StatusCodeAction extends BaseTask {

	@Override
	public void execute() {
		int statusCode = settings.getCmdId();

		// This local shadows the inherited resultCode, so the task's own field is left unchanged.
		int resultCode = 5000;

		switch (statusCode) {
		case 999:
			resultCode = 999;
			break;
		case 69601:
			resultCode = 69601;
			break;
		case 69602:
			resultCode = 69602;
			break;
		case 69603:
			resultCode = 69603;
			break;
		case 69604:
			resultCode = 69604;
			break;
		case 69606:
			resultCode = 69606;
			break;
		case 69608:
			resultCode = 69608;
			break;
		case 69609:
			resultCode = 69609;
			break;
		case 69610:
			resultCode = 69610;
			break;
		case 69611:
			resultCode = 69611;
			break;
		case 69612:
			resultCode = 69612;
			break;
		case 69613:
			resultCode = 69613;
			break;
		case 69614:
			resultCode = 69614;
			break;
		case 69615:
			resultCode = 69615;
			break;
		case 69616:
			resultCode = 69616;
			break;
		case 69617:
			resultCode = 69617;
			break;
		case 69618:
			resultCode = 69618;
			break;
		// Unlisted ids such as 69605 or 69607 fall through here and keep 5000.
		default:
			break;
		}

		SessionState.getInstance().code = resultCode;
	}

}
