/*
 * Background thread that measures selectedCalendar's whole-day offset from the newly shown grid's
 * startDate. When dateIndexMap has that offset as a key, it stores the value in currentDayIndex. A
 * selected day before the grid gives a negative key, such as -5.
 */
package com.bramedor.yy.novel.ui;

class PreviousMonthLookupThread extends Thread
{

    @Override
    public void run()
    {
    	 int dayDiff = listener.dialog.daysBetween(listener.dialog.selectedCalendar, listener.dialog.startDate);
         if(listener.dialog.dateIndexMap != null && listener.dialog.dateIndexMap.containsKey(dayDiff))
             listener.dialog.currentDayIndex = ((Integer)listener.dialog.dateIndexMap.get(dayDiff)).intValue();
    }

    PreviousMonthLookupThread(PreviousMonthClickListener previousmonthclicklistener)
    {
        super();
        listener=previousmonthclicklistener;
    }
    final PreviousMonthClickListener listener;
}
