/*
 * Runnable that shows a CallDialog on the main page's activity for one contact, name, number and
 * type, passing the listener through. Every value is fixed when the task is built, so running it
 * later shows exactly these.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.novel.ui.CallDialog;
import com.bramedor.yy.novel.ui.CallDialogListener;

class ContactTask
    implements Runnable
{

    ContactTask(MainPage mainpage, Contact contact1, String s, String s1, int i, 
            CallDialogListener calldialoglistener)
    {
        this.mainPage = mainpage;
        contact = contact1;
        name = s;
        number = s1;
        type = i;
        listener = calldialoglistener;
    }

    @Override
    public void run()
    {
        CallDialog.show(mainPage.activity, contact, name, number, type, listener);
    }

    final CallDialogListener listener;
    final Contact contact;
    final String name;
    final String number;
    final MainPage mainPage;
    final int type;
}
