/*
 * Orders ConfigDetail entries by ascending type, read as an HH:mm time. When either value fails to
 * parse, the pair counts as equal.
 */
package com.bramedor.yy.core.action;

import java.text.SimpleDateFormat;
import java.util.Comparator;

import com.bramedor.yy.vr.model.ConfigDetail;

class TimeComparator implements Comparator{
	final ScheduleLoader loader;

	TimeComparator(ScheduleLoader loader) {
		this.loader = loader;
	}

	public int compareTimes(ConfigDetail p1 , ConfigDetail p2){
		int ret = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			java.util.Date date1 = sdf.parse(p2.getType());
			java.util.Date date2 = sdf.parse(p1.getType());
			// For example, 09:15 against 08:00 gives 4500000 ms, which is positive, so the first
			// entry sorts later.
			long diff = date2.getTime() - date1.getTime();
			ret = (int)diff;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	@Override
	public int compare(Object first, Object second) {
		ConfigDetail p1 =(ConfigDetail) first;
		ConfigDetail p2 = (ConfigDetail)second;
		return compareTimes(p1,p2);
	}
}
