/*
 * Background thread that copies dateIndexMap's value for the fixed key 5, when present, into the
 * dialog's currentDayIndex; unlike PreviousMonthLookupThread it computes no day offset.
 */
package com.bramedor.yy.novel.ui;

class NextMonthLookupThread extends Thread
{

    @Override
    public void run()
    {
        if(listener.dialog.dateIndexMap != null && listener.dialog.dateIndexMap.containsKey(5))
            listener.dialog.currentDayIndex = ((Integer)listener.dialog.dateIndexMap.get(5)).intValue();
    }

    NextMonthLookupThread(NextMonthClickListener nextmonthclicklistener)
    {
        super();
        listener=nextmonthclicklistener;
    }
    final NextMonthClickListener listener;
}
