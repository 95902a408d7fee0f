/*
 * Adds battery watching to HerSaidItem: binding also registers a BatteryReceiver for
 * ACTION_BATTERY_CHANGED on the context kept by the superclass.
 */
package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;

/**
 * 
* Class Name: BatteryMonitor
* Class Description:監控電池使用情況
* 
 */
public class BatteryMonitor extends HerSaidItem
{
	private BroadcastReceiver batteryReceiver;
	
	private IntentFilter batteryFilter;
	
	public BatteryMonitor(Context context, Map map)
	{
		super(context, map);
	}
	
	@Override
	public void bind()
	{
		// The superclass binding runs before the receiver is created and registered.
		super.bind();
		this.batteryReceiver = new BatteryReceiver(this);
		this.batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Battery-changed is a sticky broadcast, so the receiver also gets the current state at
		// once. Each call to bind registers a new receiver instance.
		super.context.registerReceiver(batteryReceiver, batteryFilter);
	}
}
