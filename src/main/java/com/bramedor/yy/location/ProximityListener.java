package com.bramedor.yy.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDNotifyListener;

public class ProximityListener extends BDNotifyListener {
	LocationService service;
	
    //位置提醒相关代码
    @Override
    public void onNotify(BDLocation mlocation, float distance){
    	service.vibrator.vibrate(1000L);
    }

}
