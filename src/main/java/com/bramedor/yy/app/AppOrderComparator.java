package com.bramedor.yy.app;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders apps by their index in orderMap. A name missing from the map ranks as 0, level with the
 * first listed name.
 */
final class AppOrderComparator implements Comparator {

	final HashMap orderMap;

	AppOrderComparator(HashMap orderMap) {
		this.orderMap = orderMap;
	}

	public int compareByOrder(AppInfo app1, AppInfo app2) {
		String key1 = app1.getName();
		String key2 = app2.getName();
		int value1 = orderMap.containsKey(key1) ? (Integer) orderMap.get(key1) : 0;
		int value2 = orderMap.containsKey(key2) ? (Integer) orderMap.get(key2) : 0;
		return (value1 == value2 ? 0 : (value1 < value2 ? -1 : 1));
	}

	@Override
	public int compare(Object first, Object second) {
		return compareByOrder((AppInfo) first, (AppInfo) second);
	}

}
