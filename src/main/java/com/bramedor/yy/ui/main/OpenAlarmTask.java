/*
 * Runnable that makes the main page's activity release its resources first and then starts the
 * time alarm view activity from it.
 */
package com.bramedor.yy.ui.main;

import android.content.Intent;

import com.bramedor.timealarm.alarm.TimeAlarmViewActivity;

class OpenAlarmTask
    implements Runnable
{

    OpenAlarmTask(MainPage mainpage)
    {
        this.mainPage = mainpage;
    }

    @Override
    public void run()
    {
        mainPage.activity.releaseResources();
        final Intent i = new Intent(mainPage.activity, TimeAlarmViewActivity.class);
        mainPage.activity.startActivity(i);
    }

    final MainPage mainPage;
}
