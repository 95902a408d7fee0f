/*
 * Orders map entries whose values are lists of maps by the first map's time_long, larger values
 * first. On any exception, such as a failed cast, an empty list or a missing key, it prints the
 * stack trace and returns 0, so the pair counts as equal.
 */
package com.bramedor.yy.novel.ui;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SessionTimeComparator implements Comparator
{
	@SuppressWarnings("unchecked")
	public int compareByTime(Map.Entry entry1, Map.Entry entry2)
	{
		int ret = 0;
		try
		{
			List smsList1 = (List)entry1.getValue();
			List smsList2 = (List)entry2.getValue();
			// Example: 2000 against 1000 gives -1, so the 2000 entry sorts first; equal values
			// give 0.
			ret = ((Long)((Map)smsList1.get(0)).get("time_long")).longValue() > ((Long)((Map)smsList2.get(0)).get("time_long")).longValue() ? -1 : (
			((Long)((Map)smsList1.get(0)).get("time_long")).longValue() < ((Long)((Map)smsList2.get(0)).get("time_long")).longValue() ? 1 : 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@Override
	public int compare(Object obj0, Object obj1)
	{
		return compareByTime((Map.Entry)obj0, (Map.Entry)obj1);
	}
}
