/*
 * Holds the parameters of one request to the server and turns them into text. buildQueryString
 * builds the form-style parameter string and embeds a JSON body, either the preset jsonText or one
 * from buildJsonBody, URL-encoded as GBK. buildEncryptedJson builds a separate, smaller JSON
 * object of input, network, time and music-player state. Both builders read the SessionState
 * singleton. The settings field is created lazily from its context and shared between the two
 * builders. buildJsonBody also writes default values back into preferences when a setting is
 * missing or empty, so calling it changes stored settings.
 */
package com.bramedor.yy.config;

import android.content.pm.PackageManager;
import android.os.Build;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.speech.SogouSpeechManager;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of a request sent to the server.
 * 
 */
public class SpeechRequest {

	// 直接把输入的文字传过去
	private String inputString = null;

	// datatext的长度
	private int dataLength = 0;

	/**
	 * Sent GBK-encoded as the datatext parameter only when non-null; its length is not derived
	 * here but must be set separately through setDataLength.
	 */
	private String dataText = null;

	private String versionType = null;

	/**
	 * Appended to the query string without encoding; if never set, StringBuilder writes the
	 * literal text null.
	 */
	private String requestId = null;

	// 是否从通知栏进来
	private int fromNotify = 0;

	// 标识是否没说话就超时，默认为0
	private int isSil = 0;

	// 是否是按钮点击输入
	private int isClick = 0;

	// 请求源
	private String requestSource = null;

	private int queryType = 0;

	// 手机的imei号
	private String imei = null;

	// Must, API type.
	private int type = 0;

	private String name = null;

	private int count = 0;

	// 当前前端所处状态id
	private int stateId = 0;

	/**
	 * Raw list wrapped in a JSONArray and sent as list_nselect only when non-null.
	 */
	private List listNselect = null;

	// The version param value.
	private String version = null;

	/**
	 * Defaults to 1, so a request counts as voice input unless setIsVoice changes it;
	 * buildEncryptedJson only adds confidence when this is 1.
	 */
	private int isVoice = 1;

	// 语音识别引擎
	private String voiceEngine = null;

	private int useLocalMusic = 1;

	private int appPage = 1;

	/**
	 * Stored and returned only; neither builder serializes it.
	 */
	private String sourceTag;

	// The eid param value.
	private String eid = null;

	/**
	 * Stored and returned only; neither builder serializes it.
	 */
	private String extraInfo = null;

	private String uid;

	/**
	 * When non-null, buildQueryString sends this text as the json parameter as given and skips
	 * buildJsonBody entirely.
	 */
	private String jsonText;

	private String tripFrom;
	private String tripTo;
	private String tripMode;

	/**
	 * Created lazily by buildJsonBody or buildQueryString from the session context; stays null if
	 * that creation fails, and every later branch then falls back to hard-coded defaults.
	 */
	Preferences settings = null;

	/**
	 * Null means the key is left out of buildJsonBody; buildEncryptedJson ignores this field and
	 * computes its own value from the player.
	 */
	private Integer musicClientState = null;
	
	/**
	 * Sent as multi_answer_select only when non-null.
	 */
	private Integer multiAnswerSelect = null;
	
	public SpeechRequest(String uid, int type) {
		this.uid = uid;
		this.type = type;
	}
	
	public SpeechRequest(String uid, int type , int stateId) {
		this.uid = uid;
		this.type = type;
		this.stateId = stateId;
	}



	/**
	 * Use this constructor to supply a ready JSON body, which then replaces the generated one in
	 * buildQueryString.
	 */
	public SpeechRequest(String uid, int type, String jsonText) {
		this.uid = uid;
		this.type = type;
		this.jsonText = jsonText;
	}

	/**
	 * Builds the JSON parameter string from the fields and stored settings. Exceptions inside the
	 * settings and location blocks are caught and printed, so the method returns whatever keys
	 * were put before the failure rather than throwing.
	 */
	private String buildJsonBody() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {
			// Preferences are created only once per request object and only when a session context
			// exists; a failure is swallowed and settings stays null.
			if (settings == null
					&& SessionState.getInstance().context != null) {
				settings = new Preferences(
						SessionState.getInstance().context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		jsonObject.put("type", this.type);

		if (this.name != null) {
			jsonObject.put("name", this.name);
		}

		jsonObject.put("count", this.count);

		// 当前前端所处状态id
		jsonObject.put("state_id", this.stateId);

		// 是否语音输入
		jsonObject.put("is_voice", this.isVoice);

		// 使用的语音识别引擎名称
		if (this.voiceEngine != null) {
			jsonObject.put("voice_engine", this.voiceEngine);
		}

		jsonObject.put("app_page", this.appPage);

		jsonObject.put("device", "android");
		// With org.json, putting a null value removes the key, so eid, imei and request_source are
		// simply absent when unset.
		jsonObject.put("eid", this.eid);

		jsonObject.put("imei", imei);

		jsonObject.put("from_notify", fromNotify);

		jsonObject.put("is_sil", this.isSil);

		jsonObject.put("is_click", isClick);

		jsonObject.put("request_source", requestSource);

		jsonObject.put("query_type", queryType);

		jsonObject.put("use_local_music", useLocalMusic);

		if (this.listNselect != null) {
			jsonObject.put("list_nselect", new JSONArray(listNselect));
		}

		if (this.inputString != null) {
			jsonObject.put("input_str", this.inputString);
		}

		try {
			// With the location setting on, coordinates come only from stored preferences; if
			// either stored key is missing, no longitude or latitude is sent at all.
			if (this.settings != null && settings.contains("location_setting")
					&& settings.getBoolean("location_setting")) {
				if (settings.contains("location")
						&& settings.contains("latitude")) {

					String location = settings.getStringOrEmpty("location");
					String latitude = settings.getStringOrEmpty("latitude");

					if (location != null && latitude != null) {
						jsonObject.put("longitude", location);
						jsonObject.put("latitude", latitude);
					}
				}
			} else {

				// With the location setting off, the pair comes from session values, falling back
				// to hint and debugInfo when either session value is null.
				String location = SessionState.getInstance().getQuery();
				String latitude = SessionState.getInstance().getTitle();
				if (location != null && latitude != null) {
					jsonObject.put("longitude", location);
					jsonObject.put("latitude", latitude);
				} else {
					jsonObject.put("longitude",
							SessionState.getInstance().hint);
					jsonObject.put("latitude",
							SessionState.getInstance().debugInfo);
				}

				// A second coordinate pair is sent only when both hint and debugInfo are non-null,
				// and the POI text is added only inside that case.
				String baiduLongitude = SessionState.getInstance().hint;
				String baiduLatitude = SessionState.getInstance().debugInfo;
				if (baiduLongitude != null && baiduLatitude != null) {
					jsonObject.put("baidu_longitude", baiduLongitude);
					jsonObject.put("baidu_latitude", baiduLatitude);
					
					String baiduPoi = SessionState.getInstance().getContent();
					if (baiduPoi != null) {
						jsonObject.put("baidu_poi", baiduPoi);
					}
				} 

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// One try block covers every remaining key, so an exception in any step skips all later
		// keys, including client_version and phone_model.
		try {

			// search engine name. 1:sogouSearch, 2:baiduSearch,
			// 3:googleSearch
			if (settings != null) {
				String search_engine_type = settings
						.getStringOrEmpty("search_engine");
				// A stored value that matches none of the three known strings sends no
				// search_engine key. An empty value stores the first default and sends 1.
				if (search_engine_type != null
						&& !"".equals(search_engine_type)) {
					if (search_engine_type.equals("sogouSearch")) {
						jsonObject.put("search_engine", 1);
					} else if (search_engine_type.equals("baiduSearch")) {
						jsonObject.put("search_engine", 2);
					} else if (search_engine_type.equals("googleSearch")) {
						jsonObject.put("search_engine", 3);
					}
				} else {
					// Writes the default back so later requests read a stored value instead of
					// taking this branch again.
					settings.putString2("search_engine",
							"sogouSearch");

					jsonObject.put("search_engine", 1);
				}
			} else {
				jsonObject.put("search_engine", 1);
			}

			// map view type. 1:
			// mapDisplay,2:satelliteDisplay,3:satelliteAndRoute
			if (settings != null) {
				String map_display_type = settings
						.getStringOrEmpty("map_display_type");
				if (map_display_type != null
						&& !"".equals(map_display_type)) {
					if (map_display_type.equals("mapDisplay")) {
						jsonObject.put("map_view_type", 1);
					} else if (map_display_type.equals("satelliteDisplay")) {
						jsonObject.put("map_view_type", 2);
					} else if (map_display_type.equals("satelliteAndRoute")) {
						jsonObject.put("map_view_type", 3);
					}
				} else {
					settings.putString2("map_display_type",
							"mapDisplay");
					jsonObject.put("map_view_type", 1);

				}
			} else {
				jsonObject.put("map_view_type", 1);
			}

			// subway config. 1:use subway, 0:not use subway;
			if (settings != null
					&& settings.contains("not_taking_subway")) {
				Boolean not_taking_subway = settings
						.getBoolean("not_taking_subway");
				if (not_taking_subway) {
					jsonObject.put("map_use_subway", 0);
				} else {
					jsonObject.put("map_use_subway", 1);
				}
			} else {
				if (settings != null)
					settings.putBoolean2("not_taking_subway",
							false);
				jsonObject.put("map_use_subway", 1);
			}

			// maximum walk distance, 500 1000 1500
			if (settings != null) {
				String max_walking_distance = settings
						.getStringOrEmpty("max_walking_distance");
				if (max_walking_distance != null
						&& !"".equals(max_walking_distance)) {
					if (max_walking_distance.equals("500")) {
						jsonObject.put("map_max_walk", 500);
					} else if (max_walking_distance.equals("1000")) {
						jsonObject.put("map_max_walk", 1000);
					} else if (max_walking_distance.equals("1500")) {
						jsonObject.put("map_max_walk", 1500);
					}
				} else {
					settings.putString2(
							"max_walking_distance", "1500");
					jsonObject.put("map_max_walk", 1500);
				}
			} else {
				jsonObject.put("map_max_walk", 1500);
			}
		
			//默认城市
			if (settings != null) {
				String current_city = settings
						.getStringOrEmpty("current_city");
				if (current_city != null
						&& !"".equals(current_city)) {
					// Example with the stored default: removing the suffix character gives a name
					// with a single underscore at index 2. substring(0, 2) then sends the part
					// before it. A value without an underscore makes indexOf return -1, substring
					// throws, and the catch skips every later key.
					current_city = current_city.replace("市", "");
					
					int pos = current_city.indexOf("_");
					String cityName = current_city.substring(0, pos);
					jsonObject.put("map_default_city", cityName);
				} else {
					settings.putString2(
							"current_city", "北京市_beijingshi");
					jsonObject.put("map_default_city", "北京");
				}
			} else {
				jsonObject.put("map_default_city", "北京");
			}
					
			// real time traffic. 1:use real time traffic,0:not use real time
			// traffic
			if (settings != null
					&& settings.contains("real_time_traffic")) {
				Boolean real_time_traffic = settings
						.getBoolean("real_time_traffic");

				if (real_time_traffic) {
					jsonObject.put("map_lukuang", 1);
				} else {
					jsonObject.put("map_lukuang", 0);
				}
			} else {
				if (settings != null)
					settings.putBoolean2("real_time_traffic",
							false);
				jsonObject.put("map_lukuang", 0);
			}

			
			// music search online
			if ( settings != null 
					&& settings.contains("search_online_music")) {
				Boolean search_online_music = settings
						.getBoolean("search_online_music");
				if (search_online_music) {
					jsonObject.put("music_search_online", 1);
				} else {
					jsonObject.put("music_search_online", 0);
				}
			} else {
				if (settings != null)
					settings.putBoolean2("search_online_music",
							true);
				jsonObject.put("music_search_online", 1);
			}
		
			if (tripFrom != null) {
				jsonObject.put("trip_from", tripFrom);
			}
			
			if (tripTo != null) {
				jsonObject.put("trip_to", tripTo);
			}
			
			if (tripMode != null) {
				jsonObject.put("trip_mode", tripMode);
			}
			
			if (musicClientState != null) {
				jsonObject.put("music_client_state", musicClientState);
			}
			
			if (multiAnswerSelect != null) {
				jsonObject.put("multi_answer_select", multiAnswerSelect);
			}
			
			// 客户端版本号（版本code）
		    int versionCode = SessionState.getInstance().context.getPackageManager().getPackageInfo(SessionState.getInstance().context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
			jsonObject.put("client_version", versionCode);

			// 手机型号 (品牌-型号)
			String phoneModel = android.os.Build.BRAND + "-" + android.os.Build.MODEL;			
			jsonObject.put("phone_model", phoneModel);
			
			
			Logger.debug("request", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setIsVoice(int isVoice) {
		this.isVoice = isVoice;
	}


	public void setMusicClientState(Integer musicClientState) {
		this.musicClientState = musicClientState;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Each builder runs in its own try, so a failure in one still leaves the other in the output.
	 * Calling this also runs buildJsonBody's preference writes, twice when jsonText is null.
	 */
	public String toDebugString() {
		StringBuilder sb = new StringBuilder();
		sb.append("inputString: " + this.inputString + "\r\n");
		try {
			sb.append("params : " + this.buildQueryString() + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			sb.append("json: " + this.buildJsonBody() + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}


	public void setDataText(String dataText) {
		this.dataText = dataText;
	}

	/**
	 * Builds the compact JSON of input, network, time and player state. The whole string is passed
	 * through StringUtils.toHalfWidthLowerCase, so keys and values such as input_str and the time
	 * text are changed by that conversion too.
	 */
	public String buildEncryptedJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		if (this.voiceEngine != null) {
			jsonObject.put("voice_engine", this.voiceEngine);
		}

		jsonObject.put("is_voice", this.isVoice);

		if (this.inputString != null) {
			jsonObject.put("input_str", this.inputString);
		}

		int networkType = NetworkUtils
				.getNetworkType2(SessionState.getInstance().context);
		String networkState = "offline";
		// Only codes 6, 7 and 0 have their own names; every other code, including unknown ones, is
		// reported as 2g.
		if (networkType == 6) {
			networkState = "3g";
		} else if (networkType == 7) {
			networkState = "wifi";
		} else if (networkType == 0) {
			networkState = "offline";
		} else {
			networkState = "2g";
		}
		jsonObject.put("network", networkState);

		// Confidence from the speech manager's static lastConfidence is added only for voice input
		// with that one engine name.
		if (this.isVoice == 1) {
			if (this.voiceEngine != null
					&& this.voiceEngine.equals("sogou_offline")) {
				jsonObject.put("confidence", SogouSpeechManager.lastConfidence);
			}

		}

		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HH:mm:ss");
		String sysTime = simpleDateFormat.format(date);
		jsonObject.put("sys_time", sysTime);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int wday = cal.get(Calendar.DAY_OF_WEEK); // 得到时间星期(注意美国是以周日开始)
		// Calendar counts Sunday as 1, so this maps to a Monday-first week: Sunday 1 becomes 7,
		// Monday 2 becomes 1, Saturday 7 becomes 6.
		if (wday == 1) {
			wday = 7;
		} else {
			wday -= 1;
		}
		jsonObject.put("wday", wday);

		jsonObject.put("android_version", Build.VERSION.SDK_INT);

		// Local value that shadows the field. Repeat is checked before shuffle, so a player with
		// both set reports 2. A missing context, a missing player or any exception leaves 3.
		int musicClientState = 3;
		try {
			if (SessionState.getInstance().context != null) {
				MusicPlaybackService mps = MusicControlCenter.getInstance(
						SessionState.getInstance().context).getPlayer();
				if (mps == null) {
					musicClientState = 3;
				} else {
					if (mps.isRepeat()) {
						musicClientState = 2;
					} else if (mps.isShuffle()) {
						musicClientState = 1;
					} else {
						musicClientState = 3;
					}
				}
			} else {
				musicClientState = 3;
			}
		} catch (Exception e) {
		}

		jsonObject.put("music_client_state", musicClientState);

		// 当前前端所处状态id
		jsonObject.put("state_id", this.stateId);


		
		String result = jsonObject.toString();
		result = StringUtils.toHalfWidthLowerCase(result);

		return result;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public void setInputString(String inputString) {
		this.inputString = inputString;
	}

	public String getInputString() {
		return this.inputString;
	}

	public void setAppPage(int appPage) {
		this.appPage = appPage;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}



	/**
	 * Builds the parameter string; uid, requestId, version and versionType are appended without
	 * URL encoding, while the JSON, dataText and voiceEngine are GBK-encoded.
	 */
	public String buildQueryString() throws UnsupportedEncodingException,
			JSONException {
		StringBuilder sb = new StringBuilder();

		sb.append("device=android");

		// The user's device unique id.
		sb.append("&uid=");
		sb.append(uid);

		sb.append("&requestid=");
		sb.append(requestId);

		// Do request type digit.
		sb.append("&type=");
		sb.append(this.type);

		// Json params.
		sb.append("&json=");
		// When jsonText is null, this call also runs buildJsonBody's preference side effects.
		String json = this.jsonText != null ? this.jsonText : this
				.buildJsonBody();
		sb.append(URLEncoder.encode(json, "GBK"));

		// Location info.
		try {
			if (settings == null) {
				settings = new Preferences(SessionState.getInstance().context);
			}
			// Mirrors buildJsonBody: with the location setting on, poi_points is sent only if both
			// stored keys exist, joined as location,latitude.
			if (settings != null && settings.contains("location_setting")
					&& settings.getBoolean("location_setting")) {
				if (settings.contains("location")
						&& settings.contains("latitude")) {
					String location = settings.getStringOrEmpty("location");
					String latitude = settings.getStringOrEmpty("latitude");
					if (location != null && latitude != null) {
						sb.append("&poi_points=");
						sb.append(location + "," + latitude);
					}
				}
			} else {
				// With the setting off, poi_points is always appended, using the session reply or
				// else the session content, which StringBuilder writes as null if that is null
				// too.
				String poipoints = SessionState.getInstance().getReply();
				if (poipoints != null) {
					sb.append("&poi_points=");
					sb.append(poipoints);
				}else{
					sb.append("&poi_points=");
					sb.append(SessionState.getInstance().getContent());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The version param value.
		if (this.version != null) {
			sb.append("&version=");
			sb.append(this.version);
		}

		if (this.versionType != null) {
			sb.append("&version_type=");
			sb.append(this.versionType);
		}

		// datalen is always sent, as 0 unless setDataLength was called.
		sb.append("&datalen=");
		sb.append(this.dataLength);

		if (this.dataText != null) {
			sb.append("&datatext=");
			sb.append(URLEncoder.encode(this.dataText,
					"GBK"));
		}

		if (voiceEngine != null) {
			sb.append("&voice_engine=");
			sb.append(URLEncoder.encode(this.voiceEngine, "GBK"));
		}

		// The last param.
		sb.append("&data=");

		// The string ends with an empty data parameter, so any text appended directly to the
		// result becomes its value.
		return sb.toString();
	}

	public void setFromNotify(int fromNotify) {
		this.fromNotify = fromNotify;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStateId() {
		return stateId;
	}

	public void setIsSil(int isSil) {
		this.isSil = isSil;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public int getType() {
		return this.type;
	}

	public void setIsClick(int isClick) {
		this.isClick = isClick;
		
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUid() {
		return uid;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public void setTripFrom(String tripFrom) {
		this.tripFrom = tripFrom;
	}

	public void setTripTo(String tripTo) {
		this.tripTo = tripTo;
	}

	public void setTripMode(String tripMode) {
		this.tripMode = tripMode;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getIsVoice() {
		return isVoice;
	}

	public void setVoiceEngine(String voiceEngine) {
		this.voiceEngine = voiceEngine;
	}

	/**
	 * Resets only the three trip fields so they drop out of the next buildJsonBody output; other
	 * fields keep their values.
	 */
	public void clearTrip() {
		this.tripFrom = null;
		this.tripTo = null;
		this.tripMode = null;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public int getQueryType() {
		return this.queryType;
	}

	public String getVoiceEngine() {
		return voiceEngine;
	}

	
	public String getRequestSource() {
		return requestSource;
	}
	
	public int speechMode = 0;
	public long startTimeMs = 0;
	public long endTimeMs = 0;
	public long durationMs = 0;


}
