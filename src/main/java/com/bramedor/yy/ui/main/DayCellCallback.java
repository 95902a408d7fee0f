/*
 * Callback that receives the DateWidgetDayCell that was selected.
 */
package com.bramedor.yy.ui.main;

public interface DayCellCallback {
	public void onDayCellSelected(DateWidgetDayCell cell);
}
