/*
 * Runnable that, when run, clears the activity's deleteMode flag and then calls its
 * exitDeleteMode.
 */
package com.bramedor.timealarm.alarm;

class ActivityRefresher implements Runnable
{
    final TimeAlarmViewActivity activity;


    ActivityRefresher(TimeAlarmViewActivity tmpActivity)
    {
        activity = tmpActivity;
    }

    @Override
    public void run()
    {
        activity.deleteMode = false;
        activity.exitDeleteMode();
    }
}
