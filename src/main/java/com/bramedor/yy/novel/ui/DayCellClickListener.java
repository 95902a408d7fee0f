/*
 * Handles a tap on a calendar day. When cell.isInMonth() is true, it writes the date formatted by
 * DateUtils.formatChineseDate into the dialog's targetView and records a click with LogUploader.
 * For any cell it then marks the cell selected, repaints the grid and dismisses the dialog.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.DateWidgetDayCell;
import com.bramedor.yy.ui.main.DayCellCallback;

class DayCellClickListener implements DayCellCallback
{

    @Override
    public void onDayCellSelected(DateWidgetDayCell cell)
    {
        if(cell.isInMonth())
        {
            long millis = cell.getDate().getTimeInMillis();
            dialog.targetView.setText(DateUtils.formatChineseDate(millis));
            LogUploader.recordClick(dialog.context, "VRFlightAirportToAirportItem", "VRFlightDateSettingDialog", -1,dialog.targetView.getText().toString());
            
        }
        // Cells outside the shown month still close the dialog but leave targetView unchanged.
        cell.setSelected(true);
        dialog.updateCells();
        dialog.dismiss();
    }

    DayCellClickListener(CalendarDialog dialog)
    {
        super();
        this.dialog=dialog;
    }
    final CalendarDialog dialog;
}
