/*
 * Runnable that hides the forbidden_click view of the main page's activity by setting it to GONE,
 * which also frees its layout space.
 */
package com.bramedor.yy.ui.main;

import android.view.View;

import com.bramedor.res.R;

class HideForbiddenClickDelayedTask
    implements Runnable
{

    HideForbiddenClickDelayedTask(MainPage mainpage)
    {
        this.mainPage = mainpage;
    }

    @Override
    public void run()
    {
        mainPage.activity.findViewById(R.id.forbidden_click).setVisibility(View.GONE);
    }

    final MainPage mainPage;
}
