/*
 * Moves the dialog to the preceding month, mirroring NextMonthClickListener. displayMonth steps
 * back, wrapping January to December of the previous year. The static monthCalendar is set to the
 * 1st of that month and aligned to its grid start. startDate and endDate are recomputed, then
 * PreviousMonthLookupThread starts and the cells are repainted.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import java.util.Calendar;

class PreviousMonthClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
    	dialog.originalCalendar.setTimeInMillis(dialog.selectedDate.getTime());
        dialog.displayMonth--;
        if(dialog.displayMonth == -1)
        {
        	dialog.displayMonth = 11;
        	dialog.displayYear--;
        }
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR, and 11 to 14 are hour of
        // day, minute, second and millisecond, so the month begins at midnight.
        CalendarDialog.monthCalendar.set(5, 1);
        CalendarDialog.monthCalendar.set(2, dialog.displayMonth);
        CalendarDialog.monthCalendar.set(1, dialog.displayYear);
        CalendarDialog.monthCalendar.set(11, 0);
        CalendarDialog.monthCalendar.set(12, 0);
        CalendarDialog.monthCalendar.set(13, 0);
        CalendarDialog.monthCalendar.set(14, 0);
        dialog.moveToWeekStart();
        // startDate must be updated before the lookup thread starts, because the thread measures
        // selectedCalendar's offset from it.
        dialog.startDate = (Calendar)CalendarDialog.monthCalendar.clone();
        dialog.endDate = dialog.getGridEnd(dialog.startDate);
        (new PreviousMonthLookupThread(this)).start();
        dialog.updateCells();
    }

    PreviousMonthClickListener(CalendarDialog calendarDialog)
    {
        super();
        dialog=calendarDialog;
    }
    final CalendarDialog dialog;
}
