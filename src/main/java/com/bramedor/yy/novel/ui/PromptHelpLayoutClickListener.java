/*
 * Opens the help activity through HelpMenuData, with argument 0, when the prompt help layout is
 * tapped.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.yy.menu.HelpMenuData;

class PromptHelpLayoutClickListener implements View.OnClickListener {
    final PromptHelpPage page;

    PromptHelpLayoutClickListener(PromptHelpPage page2) {
        page = page2;
    }

    @Override
    public void onClick(View v) {
        HelpMenuData.openHelpActivity(page.context3, 0);
    }
}
