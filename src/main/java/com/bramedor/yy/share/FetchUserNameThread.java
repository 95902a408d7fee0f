/*
 * Fetches the current user's profile in the background through TencentUserApi with the activity's
 * tencentAuth, parses the JSON reply and stores the data object's name in the activity's prefs
 * under "tc_username".
 */
package com.bramedor.yy.share;

import com.bramedor.yy.share.tencent.TencentUserApi;

import org.json.JSONObject;

class FetchUserNameThread extends Thread
{

	   final BrameDorShareContentActivity activity;
	   
	   FetchUserNameThread(BrameDorShareContentActivity activity)
	   {
	      this.activity = activity;
	   }

	   public void run()
	   {
		   TencentUserApi api = new TencentUserApi("2.a");
	         try
	         {
	            System.out.println(api.getUserInfo(activity.tencentAuth, "json"));
	            // The reply is turned into text and parsed; a missing "data" object or "name"
	            // field throws into the catch, so prefs is left unchanged.
	            JSONObject result = new JSONObject(api.getUserInfo(activity.tencentAuth, "json").toString());
	            JSONObject data = result.getJSONObject("data");
	            System.out.println("name:" + data.getString("name"));
	            activity.prefs.put("tc_username", data.getString("name"));
	         }
	         catch (Exception e)
	         {
	            e.printStackTrace();
	         }
	   }
}
