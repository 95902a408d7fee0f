package com.bramedor.yy.location;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.LocationClientOption;

public class LocationController {

	private LocationService locationService;
	private Vibrator vibrator = null;
	private Context context;
	public boolean started = false;

	public LocationController(Context context) {
		this.context = context;
		locationService = new LocationService(context);
	}

	private void configureOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll");// 设置返回值的坐标类型。
		option.setServiceName("com.baidu.location.service_v2.9");// 设置定位服务的名字
		option.setPriority(2);// 设置定位优先级
		option.setScanSpan(180000);// 设置扫描间隔，单位毫秒
		option.setPoiNumber(5); // 最多返回POI个数
		option.disableCache(true);// 禁止启用缓存定位
		locationService.client.setLocOption(option);
	}

	public void start() {
		if (!started) {
			started = true;
			try {
				configureOptions();
				locationService.client.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void stop() {
		if (started) {
			started = false;
			try {
				locationService.client.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
