/*
 * Choice callback for the AppLink service: dismiss and reply do nothing, while a repeat-or-reply
 * choice starts speech recognition again.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.ford.AppLinkService;
import com.bramedor.yy.ford.ChoiceCallback;

class AppLinkCallback
    implements ChoiceCallback
{

    AppLinkCallback(MainPage mainpage)
    {
        this.mainPage = mainpage;
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void onReply()
    {
    }

    @Override
    public void onRepeatOrReply()
    {
        // Passes three fixed prompt strings and true to the recognizer.
        AppLinkService.getInstance().startRecognizer("\u6253\u7535\u8BDD\u8FD9\u6837\u8BF4", "\u7ED9<\u8054\u7CFB\u4EBA>\u6253\u7535\u8BDD", "\u8BF7\u8BF4\u8BDD", true);
    }

    final MainPage mainPage;
}
