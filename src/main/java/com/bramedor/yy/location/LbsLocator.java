package com.bramedor.yy.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationListener;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.quarivio.client.lbs.android.LocationManagerProxy;
import com.bramedor.yy.ui.main.service.DataService;
import com.bramedor.yy.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LbsLocator {
    
	public  static LocationManagerProxy proxy = null;
	
	private MobileKeyProvider mobileKeyProvider;
	private final String cipherKey = "CIPHER_KEY_PLACEHOLDER";
	public  LbsHandler handler = new LbsHandler(this);
	boolean requestPending = false;
	boolean retryReady = true;
    private LocationListener locationListener = new LbsLocationListener(this);

	private String deviceId;
	private LocationState state = null;
	public  String uvid = null;
	public  String product = null;
	public  String operatorName = null;
	public  boolean running = false;
	private Timer timer = null;
	private TimerTask pollTask = null;
	int mode = 0;	
	private boolean polling = false;
	int retryCount = 0;
	Intent intent;
    Context context;
	
    private BroadcastReceiver startReceiver = new StartReceiver(this);
    private boolean timerIdle = true;
    	
	

	public LbsLocator(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		this.mobileKeyProvider = new MobileKeyProvider();
		this.intent = new Intent();
		
		IntentFilter filter = new IntentFilter();
		
		if(this.mode == 1){
			filter.addAction("weowenwen_loc_start_1");
		}
		
		this.context.registerReceiver(startReceiver, new IntentFilter(filter));
		proxy = LocationManagerProxy.getInstance(this.context);
	}

	
	public static MapPoint convertToMapPoint(LonLatPoint p) {
		double[] temppoint = transformCoordinates(p.getLongitude(), p.getLatitude(), 1);
		MapPoint point = new MapPoint(temppoint[1], temppoint[0]);
		return point;
	}

    LocationInfo queryLocation(String ticket) {
			
    	LocationInfo info = null;
		
		String key = "&key=" + ticket;
		String device = "&device=" + getDeviceId();
		String uvid = "&uvid=" + this.uvid;
		String manufacturer = Build.MANUFACTURER;
		String platform = Build.MODEL;
		String product = "&product=" + this.product;
		String key_mobile = "&key_mobile=" + mobileKeyProvider.getMobileKey(context);
		String versioncode = "&versioncode=" + "";
		String time = "&time=" + getTimestamp();
		String networkoperatorname = "&networkoperatorname=" + getOperatorName();
		
		String url =
			"http://mengine.go2map.com/location?beiduo_ver=3.0" +
			key +
			"&coordinate=mercator" +
			device +
			uvid +
			"&manufacturer=" + manufacturer +
			"&platform=" + platform +
			product +
			"&change_type=d" +
			key_mobile + 
			versioncode +
			time +
			networkoperatorname;
		
		Message msg = new Message();
		msg.obj = url;
		msg.what = 1;
		DataService.handler.sendMessage(msg);
		
		if(!DataService.requestDelegated){
			
			try {
				List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

				parameters.add(new BasicNameValuePair("beiduo_ver", "3.0")); 	
				parameters.add(new BasicNameValuePair("key", ticket));
				parameters.add(new BasicNameValuePair("coordinate", "mercator"));
				parameters.add(new BasicNameValuePair("device", getDeviceId()));
				parameters.add(new BasicNameValuePair("uvid", this.uvid));
				parameters.add(new BasicNameValuePair("manufacturer", Build.MANUFACTURER));
				parameters.add(new BasicNameValuePair("platform", Build.MODEL));
				parameters.add(new BasicNameValuePair("product",  this.product));
				parameters.add(new BasicNameValuePair("change_type", "d"));
				parameters.add(new BasicNameValuePair("key_mobile", String.valueOf(StringUtils.encryptDes(mobileKeyProvider.getMobileKey(context).getBytes(), cipherKey))));
				parameters.add(new BasicNameValuePair("versioncode", ""));
				parameters.add(new BasicNameValuePair("time", getTimestamp()));
				parameters.add(new BasicNameValuePair("networkoperatorname", getOperatorName()));

				String lbsResult = LbsLocator.postRequest("http://mengine.go2map.com/location", new UrlEncodedFormEntity(parameters, "UTF-8"));

				if (lbsResult != null && !lbsResult.equals("")) {
					DocumentBuilderFactory document = DocumentBuilderFactory.newInstance();
					// Refuse DOCTYPE declarations where the parser supports it
					try {
						document.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException ignored) {
					}
					InputStream is = new ByteArrayInputStream(lbsResult.getBytes());

					DocumentBuilder db = document.newDocumentBuilder();
					Document doc = db.parse(is);
					NodeList nodes = doc.getChildNodes();
					Node location = nodes.item(0);
					NamedNodeMap attributes = location.getAttributes();
					int attLen = attributes.getLength();
					if (attLen < 4) {
					} else {
						long time1 = Long.parseLong(attributes.getNamedItem("time").getNodeValue());
						float range = Float.parseFloat(attributes.getNamedItem("range").getNodeValue());
						double lon = Double.parseDouble(attributes.getNamedItem("lon").getNodeValue());
						double lat = Double.parseDouble(attributes.getNamedItem("lat").getNodeValue());

						MapPoint point = LbsLocator.convertToMapPoint(new LonLatPoint(lon, lat));
						lon = point.getMercatorX();
						lat = point.getMercatorY();

						info = new LocationInfo();
						info.radius = String.valueOf(range);
						info.longitude = String.valueOf(lon);
						info.latitude = String.valueOf(lat);
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return info;
    }

	public static String postRequest(String url, Map<String, String> rawParams, HttpEntity httpEntity) {
		HttpPost httpPost = null;
		String response = null;
		if (url != null) {
			httpPost = new HttpPost(url);
			httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			httpPost.getParams().setParameter("http.connection.timeout", 21000);
			httpPost.getParams().setParameter("http.socket.timeout", 21000);
			if (rawParams != null) {
				for (Entry<String, String> entry : rawParams.entrySet()) {
					httpPost.addHeader(entry.getKey(), entry.getValue());
				}
			}
			if (httpEntity != null) {
				httpPost.setEntity(httpEntity);
			}
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				response = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return response;
	}
	
	public static String postRequest(String url, HttpEntity httpEntity) {
		return postRequest(url, null, httpEntity);
	}

	

	private static double[] transformCoordinates(double lon, double lat, int i) {
		boolean flagLon = true;
		boolean flagLat = true;

		double resultLon = 0;
		double resultLat = 0;

		if (lon < 0) { // Longitude
			lon = lon * -1;
			flagLon = false;
		}

		if (lat < 0) { // Latitude
			lat = lat * -1;
			flagLat = false;
		}

		double[] param;
		ProjectionParams[] paramSet;
		if (i == 1) {
			param = ProjectionParams.toMercatorBands;
			paramSet = ProjectionParams.toMercatorParams;
		} else {
			param = ProjectionParams.fromMercatorBands;
			paramSet = ProjectionParams.fromMercatorParams;
		}

		int index = 0;
		ProjectionParams selectedParam = paramSet[index];

		while (param[index] != -1) { // -1 : terminate
			if (lat > param[index]) {
				selectedParam = paramSet[index];
				break;
			}
			index++;
		}

		resultLon = selectedParam.lonOffset;
		resultLon += selectedParam.lonFactor * lon;

		double alpha = lat / selectedParam.latDivisor;

		resultLat = selectedParam.coef0;
		resultLat += selectedParam.coef1 * alpha;
		resultLat += selectedParam.coef2 * alpha * alpha;
		resultLat += selectedParam.coef3 * alpha * alpha * alpha;
		resultLat += selectedParam.coef4 * alpha * alpha * alpha * alpha;
		resultLat += selectedParam.coef5 * alpha * alpha * alpha * alpha * alpha;
		resultLat += selectedParam.coef6 * alpha * alpha * alpha * alpha * alpha * alpha;

		if (!flagLon) {
			resultLon = -resultLon;
		}
		if (!flagLat) {
			resultLat = -resultLat;
		}

		double[] result = new double[2];
		result[0] = resultLon;
		result[1] = resultLat;

		return result;
	}

	private String getDeviceId() {
		if (deviceId == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		}
		return deviceId;
	}

	private String getOperatorName() {
		if (operatorName == null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operatorName = tm.getNetworkOperatorName();
		}
		return operatorName;
	}

	private String getTimestamp() {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = formatter.format(curDate);
		return str;
	}

	public void requestTicket() {

		try {
			String sessionToken = proxy.requestLbsCipherTicket();
			if (sessionToken != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = sessionToken;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startPolling() {
	
	   	if(timerIdle) {
    		if(timer !=null) {
    			timer.purge();
    		}
    		 timer = new Timer(true);
    		 
    		if(pollTask != null) {
    			pollTask.cancel();
    		}
    		
    		pollTask = new LocationPollTask(this);

    		timer.schedule(pollTask, 1000, 300000L);
    	}		
    	
    	timerIdle = false;
	}
	
    public void restart() {
		if (!running) {
			if (mode != 0) {
				requestTicket();
			}
		}
	}
	
	
    public void stopPolling() {
    	if(timer != null) {
    		timer.cancel();
    	}
    	timerIdle = true;
		try {
			if (mode == 1) {
				;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public void stopUpdates() {
		if (running) {
			running = false;
		}
		try {
			proxy.removeUpdates(locationListener);
			if (mode == 1) {
			       ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
