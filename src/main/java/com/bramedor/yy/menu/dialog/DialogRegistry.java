/*
 * Static list shared across the process; register appends, so registering twice keeps two entries,
 * and unregister removes only one.
 */
package com.bramedor.yy.menu.dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogRegistry{
	private static List dialogs = new ArrayList();
	
	public static void register(DialogObserver observer){
		dialogs.add(observer);
	}
	
	public static void unregister(DialogObserver observer){
		dialogs.remove(observer);
	}
}
