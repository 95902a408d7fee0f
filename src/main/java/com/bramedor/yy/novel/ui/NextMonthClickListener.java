/*
 * Moves the dialog to the following month. It resets originalCalendar to selectedDate and advances
 * displayMonth, wrapping December to January of the next year. It then aligns the static
 * monthCalendar to that month's grid start, recomputes startDate and endDate, starts
 * NextMonthLookupThread and repaints.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import java.util.Calendar;

class NextMonthClickListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
    	dialog.originalCalendar.setTimeInMillis(dialog.selectedDate.getTime());
        dialog.displayMonth++;
        if(dialog.displayMonth == 12)
        {
        	dialog.displayMonth = 0;
        	dialog.displayYear++;
        }
        // Fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. Day 1 keeps a day such as the 31st
        // from overflowing, as February 31 would resolve into March.
        CalendarDialog.monthCalendar.set(5, 1);
        CalendarDialog.monthCalendar.set(2, dialog.displayMonth);
        CalendarDialog.monthCalendar.set(1, dialog.displayYear);
        dialog.moveToWeekStart();
        dialog.startDate = (Calendar)CalendarDialog.monthCalendar.clone();
        dialog.endDate = dialog.getGridEnd(dialog.startDate);
        (new NextMonthLookupThread(this)).start();
        dialog.updateCells();
    }

    NextMonthClickListener(CalendarDialog calendarDialog)
    {
        super();
        dialog=calendarDialog;
    }
    final CalendarDialog dialog;
}
