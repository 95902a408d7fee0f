/*
 * Background thread started by onCreate. It turns selectedCalendar's whole-day offset from
 * startDate into a key (10 days after the grid start gives 10) and copies the matching
 * dateIndexMap value into currentDayIndex.
 */
package com.bramedor.yy.novel.ui;

class DayIndexThread extends Thread
{

    @Override
    public void run()
    {
    	int dayDiff = dialog.daysBetween(dialog.selectedCalendar, dialog.startDate);
        if(dialog.dateIndexMap != null && dialog.dateIndexMap.containsKey(dayDiff))
            dialog.currentDayIndex = ((Integer)dialog.dateIndexMap.get(dayDiff)).intValue();
    }

    DayIndexThread(CalendarDialog calendarDialog)
    {
        super();
        dialog=calendarDialog;
    }
    final CalendarDialog dialog;
}
