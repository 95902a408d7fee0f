/*
 * Main-thread handler for LoopRequestService that receives the JSON array from FetchThread. It
 * turns each type 2 entry whose delay_time is not negative into a system notification that opens
 * the TO_MAIN action with the entry's query, and it always stops the service afterwards. A null
 * message or null obj stops the service at once.
 */
package com.bramedor.yy.core.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

import org.json.JSONArray;
import org.json.JSONObject;

class RecallHandler extends Handler {
	
	final LoopRequestService service;
	
	RecallHandler(LoopRequestService service){
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null || msg.obj == null) {
			service.stopSelf();
		}
		else{
			try{
				JSONArray array = (JSONArray)msg.obj;
				for (int i=0; i<array.length(); i++){
					try {
						JSONObject object = array.getJSONObject(i);
						int type = Integer.parseInt(object.getString("type"));
						int version = Integer.parseInt(object.getString("version"));
						// reserved is parsed only as a check: an entry without an integer reserved
						// field throws and is skipped by the inner catch, as is one with a missing
						// type, version or data.
						Integer.parseInt(object.getString("reserved"));
						String data = object.getString("data");
						
						//1. recall notification
						if (type == 2 && data != null){
														
							//2. show notification
							final Context context = service;
							
							JSONObject message = new JSONObject(data);
							int delayTime = message.getInt("delay_time");
							String strNotice = message.getString("str_notice");
							// All five fields are required, so one missing key skips the whole
							// entry.
							String strReqQuery = message.getString("str_req_query");
							String strNoticeFirstLine = message.getString("str_notice_first_line");
							String strTopShow = message.getString("str_top_show");
							
							if (strNotice==null || strNotice.equals(""))
								strNotice = "";
							if (strNoticeFirstLine==null || strNoticeFirstLine.equals(""))
								strNoticeFirstLine = "示例应用";
							if (strTopShow==null || strTopShow.equals(""))
								strTopShow = "示例应用";
							
							
							//2.2 use delay time to determine if to send now
							if (delayTime>=0){
								//ok, go send
								
								//stats
								LogUploader.recordClick(context, "recall_back", "notify_show", -1, null);
								
								final NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
								
								Notification myNotice = new Notification();
								
								myNotice.icon = R.drawable.notification_icon;
								Intent intent = new Intent("com.bramedor.messagerecall.TO_MAIN");
								intent.putExtra("query", strReqQuery);
								intent.putExtra("tag", Long.toString(System.currentTimeMillis()));
								
								// With request code 0 and FLAG_UPDATE_CURRENT, a new recall reuses
								// the existing PendingIntent and replaces its query and tag
								// extras.
								PendingIntent myIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								myNotice.tickerText = strTopShow;
								myNotice.flags = Notification.FLAG_AUTO_CANCEL;
								myNotice.setLatestEventInfo(context, strNoticeFirstLine, strNotice, myIntent);
								
								// The fixed id 121 means each recall replaces the previous one, so
								// at most one recall notification is shown.
								mgr.cancel(121);
								mgr.notify(121, myNotice);
							}
						}	
					} catch(Exception e) {
						e.printStackTrace();
					}		
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			// Parse errors still reach this line because both loops catch their own exceptions, so
			// every start command ends with the service stopping.
			service.stopSelf();
		}
	}
}
