/*
 * Supplies the sort choices for listings as a map from the string keys "0" to "3" to their labels.
 */
package com.bramedor.yy.ui.main;

import java.util.HashMap;
import java.util.Map;

public class SortOptions {

	private static TrainTypeOptions trainTypeOptions = new TrainTypeOptions();
	
	public static Map options = new HashMap();
	
	public static String
					nearestDistance = "距离近",
					lowPrice = "价格低",
					recommended = "推荐",
					popularity = "热度";
	
	public static Map getOptions() {
	
		// Each call refills the same shared static map with the same entries, so repeated calls
		// return one map instance with identical contents.
		options.put("0", recommended);
		options.put("1", nearestDistance);
		options.put("2", lowPrice);
		options.put("3", popularity);
		
		return options;
	}
}
