/*
 * Processes the server control messages that arrive with a query reply. sendMessage sends the
 * query; processFetchResponse then keeps only the message types whose server version is newer than
 * the one stored in Preferences and fetches their bodies into the static pendingResponse.
 * handleResponse applies them: the force-upgrade dialog, guide texts, intervals and alarm
 * switches, with versions saved afterwards. scheduleRecallTimer separately turns a type 4 entry
 * into a delayed PendingMessage that is delivered through the static handler. All state is static
 * and shared by every caller and thread.
 */
package com.bramedor.yy.core.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Pair;
import android.widget.TextView;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageManager {

	/**
	 * Stored versions live under keys of the form prefix:type, for example message_type_head:3 for
	 * type 3.
	 */
	public static String versionKeyPrefix = "message_type_head";
	
	/**
	 * Result of the last processFetchResponse call; it is null when no type had a newer version or
	 * the body fetch failed.
	 */
	public static Json2Response pendingResponse=null;
	
	/**
	 * Set and checked by DelayedSendTask so that only one live PollThread exists.
	 */
	public static Thread pollThread = null;
	
	public static AlertDialog upgradeDialog = null;
	
	/**
	 * Created when the class loads; ensureHandler installs a DelayedRequestHandler only if this
	 * has been set to null.
	 */
	public static Handler handler = new ImmediateRequestHandler();
	
	public static int readStoredVersion(Preferences preferences, int type)
	{
		// A type that was never stored gives -1, so any server version of 0 or more counts as
		// newer.
		int version = -1;
		
		if (preferences.contains(versionKeyPrefix+":"+type))
			version = preferences.getIntOrMinusOne(versionKeyPrefix+":"+type);
		
		return version;
	}
	
	public static Json2Response fetchMessages(List list, String deviceId)
	{
		String query = "";
		// Builds a comma list of the types only: pairs (1,5) and (3,2) give "1,3" once the
		// trailing comma is removed, and an empty list gives an empty string.
		for (int i=0; i<list.size(); i++)
			query = query + ((Pair<Integer,Integer>)list.get(i)).first + ",";
		
		if (query.endsWith(","))
			query = query.substring(0, query.length()-1);
		
		final SpeechRequest request = 
				new SpeechRequest(deviceId, 8);
		request.setVersionType(query);
		request.setFromNotify(0);
		
		Json2Response response = null;
		
		try{
			// Failures are printed and give null, which processFetchResponse stores as
			// pendingResponse.
			response = RooterClient.send(request);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return response;
	}
	
	public static List filterNewVersions(Json2Response response, Context context)
	{
		List validPair = new ArrayList();
		List pairList = new ArrayList();
		
		if (response == null || response.getRootJson() == null){
			return validPair;
		}
		
		//1. parse all of them
		try{
			JSONArray array = response.getRootJson().getJSONArray("res");
			//no push message
			if (array == null)
				return validPair;
			
			// An entry whose type or version is missing or not an integer is skipped, and the
			// other entries still count.
			for (int i=0; i<array.length(); i++){
				try {
					JSONObject object = array.getJSONObject(i);
					int type = Integer.parseInt(object.getString("type"));
					int version = Integer.parseInt(object.getString("version"));
					
					pairList.add(new Pair<Integer,Integer>(type, version));
					
				} catch(Exception e) {
					e.printStackTrace();
				}		
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//2. remove illegal items
		final Preferences prefs = new Preferences(context);
		for (int i=0; i<pairList.size(); i++){
			// A pair is kept only when the stored version is strictly lower: with stored 3, server
			// version 4 is kept and server version 3 is dropped.
			if (readStoredVersion(prefs, (((Pair<Integer, Integer>)pairList.get(i)).first)) 
					< (((Pair<Integer, Integer>)pairList.get(i)).second)){
				validPair.add(pairList.get(i));
			}
		}
		
		return validPair;
	}
	
	public static void ensureHandler()
	{
		if (handler == null)
			handler = new DelayedRequestHandler();
	}
	
	public static void processFetchResponse(Json2Response response, Context context, String deviceId)
	{
		List validVersions=filterNewVersions(response, context);
		
		if (validVersions == null || validVersions.size() <= 0){
			pendingResponse = null;
		}
		else{
			
			//send message if need
			if (validVersions.size() > 0){

				pendingResponse = fetchMessages(validVersions, deviceId);
			}
		}
	}
	
	public static void handleResponse(Json2Response response, MainActivity activity)
	{
		List versionList = new ArrayList();
		
		final Preferences prefs = new Preferences(activity);
		
		if (response != null && response != null){
			try{
				if (response.getRootJson() == null)
					return;
				JSONArray array = response.getRootJson().getJSONArray("res");
				//no push message
				if (array == null)
					return;
				
				for (int i=0; i<array.length(); i++){
					try {
						JSONObject object = array.getJSONObject(i);
						int type = Integer.parseInt(object.getString("type"));
						int version = Integer.parseInt(object.getString("version"));
						// reserved must parse as an integer or the entry is skipped, even though
						// its value is not used.
						Integer.parseInt(object.getString("reserved"));
						String data = object.getString("data");
						
						//1. force upgrade versions
						if (type == 0 && data != null){
							// data is a comma list of version codes, and codes that fail to parse
							// are ignored; the dialog shows only if the running appVersionCode is
							// among them. Type 0 versions are not added to versionList, so
							// handleResponse does not save them.
							String[] lst = data.split(",");
							Set set = new HashSet();
							for (int index = 0; index<lst.length; index++)
							{
								try{
									int ver = Integer.parseInt(lst[index]);
									set.add(ver);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							if (set.contains(MainActivity.appVersionCode)){
								prefs.putInt2("force_version", MainActivity.appVersionCode);
								showUpgradeDialog(activity);
							}
							
						//2. guide texts
						}else if (type == 1 && data != null){
							// A missing guide_sent or share_sent key skips only that one
							// preference, and the version is still recorded.
							JSONObject message = new JSONObject(data);
							String guideSent=null;
							try{
								guideSent = message.getString("guide_sent");
							}catch(Exception e){
								e.printStackTrace();
							}
							if (guideSent != null)
								prefs.putString2("string_leading_guide", guideSent);
							String shareGuideSent=null;
							try{
								shareGuideSent = message.getString("share_sent");
							}catch(Exception e){
								e.printStackTrace();
							}
							if (shareGuideSent != null)
								prefs.putString2("string_share_guide", shareGuideSent);
							versionList.add(new Pair<Integer,Integer>(type,version));
							
						//3. interval
						}else if (type == 3 && data != null){
							JSONObject message = new JSONObject(data);
							String guideInterval=null;
							String logSendInterval=null;
							// Each key is optional. recall_interval is later read by
							// LoopMessageReceiver.scheduleFetchAlarm as milliseconds.
							String recallInterval=null;
							if (message.has("guide_interval"))
								guideInterval = message.getString("guide_interval");
							if (message.has("log_interval"))
								logSendInterval = message.getString("log_interval");
							if (message.has("recall_interval"))
								recallInterval = message.getString("recall_interval");
							
							if (guideInterval != null)
								prefs.putString2("guide_interval", guideInterval);
							if (logSendInterval != null)
								prefs.putString2("log_interval", logSendInterval);
							if (recallInterval != null)
								prefs.putString2("recall_interval", recallInterval);
							
							versionList.add(new Pair<Integer,Integer>(type,version));
							
						//4. alarm switches
						}else if (type == 11 && data != null){
							JSONObject message = new JSONObject(data);
							int switches = message.getInt("switchs");
							// Bit 0 turns on weather and bit 1 turns on hot series: switchs 2
							// turns hot series on and weather off, and 3 turns both on. This
							// type's version is not added to versionList.
							int hotSeriesOpenFlag = (switches>>1) & 1;
							int weatherOpenFlag = switches & 1;
							prefs.putBoolean2("alarm_weather_open_flag", weatherOpenFlag != 0);
							prefs.putBoolean2("alarm_hotseries_open_flag", hotSeriesOpenFlag !=0);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}		
				}
					
			}catch(Exception e){
				e.printStackTrace();
			}
			//save all version
			saveVersions(versionList, activity);
		}
	}
	
	public static void storeVersion(Preferences preferences, int type, int version)
	{
		preferences.putInt2(versionKeyPrefix+":"+type, version);
	}
	
	public static void showUpgradeDialog(final MainActivity activity)
	{
		final DialogInterface.OnClickListener updateListener = new UpgradeClickListener(activity);
		final DialogInterface.OnClickListener exitListener = new ExitClickListener(activity);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		final TextView textView = new TextView(activity);
		textView.setText("当前版本太旧，请您立即升级，帮助我们为您提供更稳定的服务。");
		textView.setTextSize(16);
		textView.setPadding(20, 20, 20, 20);
		
		builder.setTitle("升级通知");
		
		builder.setView(textView).setCancelable(false)
				.setPositiveButton("立即升级", updateListener)
				.setNegativeButton("退出", exitListener);

		// A still-visible earlier dialog is dismissed, so upgradeDialog always holds the one being
		// shown.
		if (upgradeDialog != null && upgradeDialog.isShowing())
			upgradeDialog.dismiss();
		
		upgradeDialog = builder.create();
		upgradeDialog.show();
	}
	
	public static void sendMessage(String deviceId, String query, boolean type, MainActivity activity)
	{
		// Blocks the calling thread through up to two RooterClient.send calls: the query itself
		// and, when newer types exist, the body fetch.
		final SpeechRequest request = new SpeechRequest(deviceId, 1, 0);
		request.setInputString(query);
		if (type)
			request.setIsVoice(1);
		else 
			request.setIsVoice(0);
		
		request.setEid(DeviceInfo.getChannelId(activity));
		
		Json2Response response = null;
		try{
			response = RooterClient.send(request);
			
			// The query reply is checked for newer message versions. An exception in either step
			// is printed and ends the call.
			processFetchResponse(response, activity, deviceId);
			handleResponse(pendingResponse, activity);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Later pairs for the same type overwrite earlier ones, since each write goes to that type's
	 * key.
	 */
	public static void saveVersions(List pairs, Context context)
	{
		final Preferences prefs = new Preferences(context);
		
		for (int i=0; i<pairs.size(); i++){
			final int type = ((Pair<Integer, Integer>)pairs.get(i)).first;
			final int version = ((Pair<Integer, Integer>)pairs.get(i)).second;
			
			//1. save version
			prefs.putInt2(versionKeyPrefix+":"+type, version);
		}
	}
	
	public static void scheduleRecallTimer(Json2Response response,MainActivity activity)
	{
		if (response != null){
			final PendingMessage pendingMessage = new PendingMessage();
			
			try{
				// A null root JSON throws here and is caught below, which leaves query null, so
				// nothing is scheduled.
				JSONArray array = response.getRootJson().getJSONArray("res");
				//no push message
				if (array == null)
					return;
				
				for (int i=0; i<array.length(); i++){
					try {
						JSONObject object = array.getJSONObject(i);
						int type = Integer.parseInt(object.getString("type"));
						Integer.parseInt(object.getString("version"));
						Integer.parseInt(object.getString("reserved"));
						String data = null;
						if (object.has("data"))
							data = object.getString("data");
						
						//2. recall message
						if (type == 4){
							if (data != null){
								
								JSONObject message = new JSONObject(data);
								// Fields are read in order, so a missing later key leaves the
								// earlier fields already set from this entry.
								pendingMessage.query = message.getString("str_req_query");
								pendingMessage.notice = message.getString("str_notice");
								pendingMessage.replaceAnswer = message.getString("replace_answer");
								pendingMessage.delayTime = message.getInt("delay_time");
								pendingMessage.recomType = message.getInt("recom_type");
								pendingMessage.showAnswer = message.getInt("show_answer");
							}
							else
								return;
						}
					} catch(Exception e) {
						e.printStackTrace();
					}		
				}
					
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if (pendingMessage.query != null && pendingMessage.query.trim().length() > 0){
				pendingMessage.activity = activity;
				
				final Timer timer = new Timer();
				
				int typeChain=1;
				
				// The guide state size becomes the attempts value passed to canShowGuide; it is 1
				// when there is no activity or no state.
				if (pendingMessage.activity != null && pendingMessage.activity.getGuideState() != null)
					typeChain = pendingMessage.activity.getGuideState().size();
				
				final TimerTask sendTask = new DelayedSendTask(pendingMessage, typeChain);
				// The wrapper cancels the one-shot Timer after the task runs, so its thread ends.
				// delay_time is in seconds, so 5 gives 5000 ms.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							sendTask.run();
						} finally {
							timer.cancel();
						}
					}
				}, pendingMessage.delayTime*1000);
			}
		}
	}
}
