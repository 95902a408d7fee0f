/*
 * Turns a parsed server response into a lock-screen card. createPage first runs a side action
 * chosen by the response's command id, then reads the response and card code back from the shared
 * SessionState. It builds the matching LockerCard through createAction, inflates its layout and
 * binds its views. Several branches also change device settings through SystemSettingsHelper at
 * once, before any card is shown.
 */
package com.bramedor.yy.keylocker.minivr;

import android.view.LayoutInflater;

import com.bramedor.res.R;
import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.app.AppListUploader;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.core.action.CallLookupAction;
import com.bramedor.yy.core.action.ContactMatchAction;
import com.bramedor.yy.core.action.StatusCodeAction;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.keylocker.KeyLocker;
import com.bramedor.yy.ui.main.SystemSettingsHelper;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.StringUtils;

import java.util.List;

public class MiniVRFactory {
	private MiniVRFactory() {
	}

	private static MiniVRFactory instance = null;

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static MiniVRFactory getInstance() {
		if (null == instance) {
			instance = new MiniVRFactory();
		}

		return instance;
	}

	private void handleCoreCommand(Json2Response response) {
		Logger.info("MiniVRFactory", response.getCmdId() + "");
		// Each of the twelve status-style ids below runs a StatusCodeAction. Ids that appear only
		// in createAction, such as 69608, 69609 and 69617, fall to the default here and run no
		// side action.
		switch (response.getCmdId()) {
		case 69601:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();		
			break;
		}
		case 69602:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69603:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();			
			break;
		}
		case 69604:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();			
			break;
		}
		case 69610:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69611:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69612:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69613:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69614:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69615:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69616:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		case 69618:{
			StatusCodeAction model = new StatusCodeAction();
			model.execute();
			break;
		}
		// The same side actions as RequestDispatcher: 105 (call) matches the contact or number
		// and gives the card codes 5004/2617/2618, 101 (phone number lookup) looks contacts up.
		case 105: {
			ContactMatchAction cm = new ContactMatchAction();
			cm.execute();
		}
			break;
		case 23201: {
			// Rewrites the shared card code, so createPage builds the open-app card (case 8011)
			// for this command.
			SessionState.getInstance().code = 8011;
		}
			break;
		case 101:
			new CallLookupAction().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a card code to a new card, or returns null when the code is unknown or the branch finds
	 * nothing to show. Called from createPage, the passed response is the session response. Called
	 * directly, cmd comes from the passed response while several branches still read SessionState.
	 */
	public LockerCard createAction(KeyLocker context, int code, Json2Response response) {
		LockerCard instance = null;
		SystemSettingsHelper helper= new SystemSettingsHelper(context);
		// Many settings branches treat a missing cmd the same as "open".
		String cmd = response.getFieldValue("cmd");
		switch (code) {
		//拨打电话
		case 5004: {
			  String number = response.getFieldValue("number");
              // Both a real null and the literal text "null" fall back to the response's own phone
              // number.
              if (number == null || number.equals("null"))
                   number = response.getPhoneNumber();
              String name = response.getFieldValue("name");
              String ename = response.getFieldValue("kefu_name");
              // Label preference: "name" when it is not blank and not "null", then "kefu_name",
              // else null, which makes CallAction show the number itself.
              if (!StringUtils.isBlank(name) && !name.equals("null")) {
                   instance = new CallAction(context, name, number);
              } else if (!StringUtils.isBlank(ename)){
                   instance = new CallAction(context, ename, number);
              } else {
             	 instance = new CallAction(context, null, number);
              }
			context.setMiniVrImage(R.drawable.mini_vr_phone_intro);
		}
			break;

			// 开启手机某个应用
		case 8011: {
			String name = SessionState.getInstance().response.getFieldValue("name");
			if (name != null) {
				String nameType = SessionState.getInstance().response.getFieldValue("name_type");
				// Type "1" means one app name; a card is made only when exactly one installed app
				// matches it.
				if (nameType != null && nameType.equals("1")) {
					name = SessionState.getInstance().response.getFieldValue("name");
					List<AppInfo> apps = AppListUploader.getAppsByNames(context, new String[] { name });
					if (apps != null && apps.size() == 1) {
						AppInfo app = apps.get(0);
						if (app != null) {
							instance = new OpenAppAction(context, name, app);
							context.setMiniVrImage(R.drawable.mini_vr_open_app_intro);
							// Leaves the whole switch with the open-app card. Every other outcome
							// of this case falls through to the break below with instance still
							// null.
							break;
						}
					}
				}
				else if (nameType != null && nameType.equals("2")) {
					name = SessionState.getInstance().response.getFieldValue("name");
					String[] apps;
					if (name != null) {
						// Type "2" carries several tab-separated names, so "A\tB" is looked up as
						// ["A", "B"].
						apps = name.split("\t");
					} else {
						apps = null;
					}
					List<AppInfo> uploadedApps = null;
					try {
						if (apps != null) {
							uploadedApps = AppListUploader.getAppsByNames(context, apps);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
					// A failed lookup is only printed, and with no matches no card is made.
					if (uploadedApps != null && uploadedApps.size() > 0) {
						instance = new AppChoiceAction(context, code, uploadedApps);
					}
				}
			}
		}
			break;
		case 2617:
		case 2618: {
			// The payload is assumed to already hold the app list for these two codes; null gives
			// no card.
			List<AppInfo> list = (List<AppInfo>) SessionState.getInstance().response.getPayload();
			if (list != null) {
				instance = new AppListAction(context, list, code);
			}
		}
			break;

			// 飞行模式
		case 69603: {
			String airPlanModeAnswer = SessionState.getInstance().response.getAnswer();
			// Open and close change the setting right away and show the server's answer text,
			// "set" hands the work to a ToggleAction, and any other cmd yields no card but is
			// still logged.
			if (cmd == null || cmd.equals("open")) {
				helper.setAirplaneMode(40);
				instance= new ReplyAction(context, airPlanModeAnswer);
				
			} else if (cmd.equals("close")) {
				helper.setAirplaneMode(41);
				instance= new ReplyAction(context, airPlanModeAnswer);
				
			}else if (cmd.equals("set")) {
				instance= new ToggleAction(context,code);

			}
			Logger.info("TAG", "airPlanModeAnswer:" + airPlanModeAnswer);
			break;
		}
		// wifi相关
		case 69601: {
			String wifiAnswer = SessionState.getInstance().response.getAnswer();
			if (cmd == null || cmd.equals("open")) {
				// The Wi-Fi card turns Wi-Fi on itself in bindViews, so this branch calls no
				// helper.
				instance= new WifiAction(context, wifiAnswer);
			} else if (cmd.equals("close")) {
				helper.handleWifiConnection(51);
				instance= new ReplyAction(context, wifiAnswer);

			}
			else if (cmd.equals("set")) {
				instance= new ToggleAction(context,code);

			}
			Logger.info("TAG", "wifiAnswer:" + wifiAnswer);

			break;
		}		
		case 69602: {
			String bluetoothAnswer = SessionState.getInstance().response.getAnswer();
			if (cmd == null || cmd.equals("open")) {
				// Open uses the pseudo-code 70, which ToggleAction maps to setBluetooth(70) when
				// the card is shown and again when it is dismissed.
				instance= new ToggleAction(context,70);

			} else if (cmd.equals("close")) {
				helper.setBluetooth(71);
				instance= new ReplyAction(context, bluetoothAnswer);

			}
			else if (cmd.equals("set")) {
				instance= new ToggleAction(context,code);

			}

			Logger.info("TAG", "bluetoothAnswer:" + bluetoothAnswer);
			break;
		}
		case 69616: {
			String mobileDataAnswer = SessionState.getInstance().response.getAnswer();
			if (cmd == null || cmd.equals("open")) {
				helper.setMobileData(100);
				instance= new ReplyAction(context, mobileDataAnswer);

			} else if (cmd.equals("close")) {
				helper.setMobileData(101);
				instance= new ReplyAction(context, mobileDataAnswer);

			}
			else if (cmd.equals("set")) {
				instance= new ToggleAction(context,code);

			}

			Logger.info("TAG", "mobileDataAnswer:" + mobileDataAnswer);
			break;
		}
		case 69604: {
			instance= new DeviceSettingAction(context);
			break;
		}
		case 69608: {
			instance= new ReplyAction(context, "对不起，暂时不支持此功能");
			break;
		}
		case 69613: {
			String volumeAnswer = SessionState.getInstance().response.getAnswer();
			int state = helper.getVolumeState();
			// A null cmd or "add" raises the volume unless state is 1, "reduce" lowers it unless
			// state is 2, and at a limit the answer is replaced by a fixed message. "set" gives a
			// toggle card; any other cmd gives no card.
			if (cmd != null && !cmd.equals("add")) {
				if (cmd.equals("reduce")) {
					if (state == 2) {
						volumeAnswer = "您目前音量已经最小";
					} else {
						helper.adjustVolume(11);
					}
					instance= new ReplyAction(context, volumeAnswer);
				}
				else if (cmd.equals("set")) {
					instance= new ToggleAction(context,code);

				}
			} else {
				if (state == 1) {
					volumeAnswer = "您目前音量已经最大";
				} else {
					helper.adjustVolume(10);
				}
				instance= new ReplyAction(context, volumeAnswer);

			}
			Logger.info("TAG", "volumeAnswer:" + volumeAnswer);
			break;
		}
		case 69611: {
			String behindBrightAnswer = response.getAnswer();
			// Unlike its siblings, this case always replies; an unrecognised cmd just skips the
			// adjustment.
			if (cmd == null || cmd.equals("open")) {
				helper.adjustBrightness(33);
			}
			if ("close".equals(cmd)) {
				helper.adjustBrightness(34);
			}
			instance= new ReplyAction(context, behindBrightAnswer);
			Logger.info("TAG", "behindBrightAnswer:" + behindBrightAnswer);
			break;
		}
		case 69615: {
			String autoBrightAnswer = response.getAnswer();
			if (cmd == null || cmd.equals("open")) {
				helper.adjustBrightness(30);
				instance= new ReplyAction(context, autoBrightAnswer);

			}
			else if (cmd.equals("close")) {
				helper.adjustBrightness(31);

				instance= new ReplyAction(context, autoBrightAnswer);

			}
			else if (cmd.equals("set")) {
				instance= new ToggleAction(context,code);

			}

			Logger.info("TAG", "autoBrightAnswer:" + autoBrightAnswer);
			break;
		}
		case 69609: {
			instance= new ReplyAction(context, "对不起，暂时不支持此功能");
			break;
		}
		case 69610: {
			instance= new ToggleAction(context,69610);
			break;
		}
		case 69612: {
			instance= new ToggleAction(context,69612);
			break;
		}
		case 69614: {
			instance= new ToggleAction(context,69614);
			break;
		}
			
		case 999: {
			String str = SessionState.getInstance().response.getAnswer();
			instance= new ReplyAction(context, str);
			break;
		}

		case 69617: {
			instance= new ReplyAction(context, "对不起，暂时不支持此功能");
			break;
		}
		 case 69618:
			{
			 String wifiMobileAnswer = SessionState.getInstance().response.getAnswer();
			// Open turns mobile data on here and leaves Wi-Fi to WifiAction; close turns both off
			// before replying.
			if (cmd == null || cmd.equals("open")) {
				helper.setMobileData(100);
				instance= new WifiAction(context, wifiMobileAnswer);
				break;
			}
			if (cmd.equals("close")) {
				helper.handleWifiConnection(51);
				helper.setMobileData(101);
				instance= new ReplyAction(context, wifiMobileAnswer);
				break;
			}
			if (cmd.equals("set")) {
				instance= new ToggleAction(context,code);
				
			}
			break;
		}
		 
		 default:
			break;
		}
		return instance;
	}

	public LockerCard createPage(KeyLocker context, Json2Response response) {
		// Must run first, because a side action can rewrite SessionState, as command 23201 does to
		// the code.
		handleCoreCommand(response);
		// From here on the card is built from the session's response and code, not from the
		// argument.
		response = SessionState.getInstance().response;
		int code= SessionState.getInstance().code;
		LockerCard model = createAction(context, code, response);
		// No card, or a card reporting layout id 0, means nothing is shown.
		if (model == null || model.getLayoutId() == 0) { return null;}
		model.setRootView(LayoutInflater.from(context).inflate(model.getLayoutId(), null));
		// A failure while binding is printed and the card is still returned with its views partly
		// bound.
		try {
			model.bindViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
