/*
 * Supplies train type filter labels keyed by the strings "0" to "6", where "0" stands for all
 * trains.
 */
package com.bramedor.yy.ui.main;

import java.util.HashMap;
import java.util.Map;

public class TrainTypeOptions {

	private static TrainTypeOptions instance = new TrainTypeOptions();
	
	public static Map options = new HashMap();
	
	public static String
					highSpeedRail = "高铁",
					emu = "动车",
					cityTrain = "城际列车",
					directTrain = "直达列车",
					expressTrain = "特快列车",
					fastTrain = "快速列车",
					allTrains = "所有列车";
	
	public static Map getOptions() {
	
		// Each call writes the same seven entries into one shared static map and returns it, so a
		// caller's changes to the returned map are seen by later callers until the next call
		// resets these keys.
		options.put("0", allTrains);
		options.put("1", highSpeedRail);
		options.put("2", emu);
		options.put("3", cityTrain);
		options.put("4", directTrain);
		options.put("5", expressTrain);
		options.put("6", fastTrain);
		
		return options;
	}
}
