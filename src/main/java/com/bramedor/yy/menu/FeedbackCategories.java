/*
 * On the first call, getCategories builds a map from integer codes 0 to 3 to feedback labels, then
 * returns that same map on later calls.
 */
package com.bramedor.yy.menu;

import java.util.HashMap;
import java.util.Map;

/**
 * Aggregates all the feedback categories
 */
public class FeedbackCategories {
	public static Map categories;
	
	public static Map getCategories() {
		if (categories == null) {
			categories = new HashMap();
			categories.put(0, "响应速度慢");
			categories.put(1, "识别效果");
			categories.put(2, "产品问题");
			categories.put(3, "其他");
		}
		return categories;
	}
}
