package com.bramedor.yy.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bramedor.yy.core.SessionState;

public class LocationReceiver implements BDLocationListener {
	final LocationService service;

	/**
	 * 构造函数
	 */
	public LocationReceiver(LocationService service) {
		this.service = service;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			StringBuffer sb = new StringBuffer(256);
			if (location != null) {
				service.lastLocation = new LocationInfo();
				service.lastLocation.radius = String.valueOf(location.getRadius());
				service.lastLocation.longitude = String.valueOf(location.getLongitude());
				service.lastLocation.latitude = String.valueOf(location.getLatitude());
				if (location.getLocType() == 161) {
					sb.append("\n省：").append(location.getProvince()).append(
							"\n市：").append(location.getCity()).append("\n区/县：")
							.append(location.getDistrict()).append("\naddr：")
							.append(location.getAddrStr());
				} else if (location.getLocType() != 62
						&& location.getLocType() != 63
						&& location.getLocType() != 0
						&& location.getLocType() == 167) {
				}

				if (((location.getLongitude() == 0 && location.getLatitude() == 0)
						|| location.getLongitude() < 0 || location.getLatitude() < 0)
						&& service.retryCount < 3) {
					service.requestLocation();
					service.retryCount++;
				} else {
					if ((location.getLongitude() == 0 && location.getLatitude() == 0)
							|| location.getLongitude() < 0
							|| location.getLatitude() < 0) {
						service.lastLocation.longitude = null;
						service.lastLocation.latitude = null;
					}
					service.retryCount = 0;
					if (service.lastLocation != null) {
						if (SessionState.getInstance().getReply() != null) {
						}
						SessionState.getInstance().content = service.lastLocation.toString();
						SessionState.getInstance().name = service.lastLocation.radius;
						SessionState.getInstance().hint = service.lastLocation.longitude;
						SessionState.getInstance().debugInfo = service.lastLocation.latitude;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		try {
			StringBuffer sb = new StringBuffer(256);

			if (poiLocation != null) {
				service.lastLocation = new LocationInfo();
				service.lastLocation.radius = String.valueOf(poiLocation.getRadius());
				service.lastLocation.longitude = String.valueOf(poiLocation.getLongitude());
				service.lastLocation.latitude = String.valueOf(poiLocation.getLatitude());

				if (poiLocation.getLocType() != 62
						&& poiLocation.getLocType() != 63
						&& poiLocation.getLocType() != 0
						&& poiLocation.getLocType() == 167) {
				}
				if (service.lastLocation != null) {
					if (SessionState.getInstance().getReply() != null) {
					}
					SessionState.getInstance().content = service.lastLocation.toString();
					SessionState.getInstance().name = service.lastLocation.radius;
					SessionState.getInstance().hint = service.lastLocation.longitude;
					SessionState.getInstance().debugInfo = service.lastLocation.latitude;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
