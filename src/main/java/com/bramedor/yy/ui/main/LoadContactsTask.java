/*
 * Runnable that loads all contacts through the activity's content resolver and then opens a linked
 * contact selection dialog that lists their nicknames, with the given callback receiving the
 * result.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.contact.ContactSelection;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.novel.ui.ContactLinkedSelectDialog;
import com.bramedor.yy.novel.ui.ContactSelectCallback;

import java.util.ArrayList;

class LoadContactsTask
    implements Runnable
{

    LoadContactsTask(MainPage mainpage, ContactSelectCallback contactselectcallback)
    {
        this.mainPage = mainpage;
        callback = contactselectcallback;
    }

    @Override
    public void run()
    {
        final ContactSelection selection = ContactSync.loadAllContacts(mainPage.activity.getContentResolver(), mainPage.activity);
        // The nicknames are copied into a new list before the dialog gets them; loading and
        // opening run on whatever thread runs this task.
        ContactLinkedSelectDialog.openDialog(mainPage.activity, null, new ArrayList(selection.nicknames), callback);
    }

    final ContactSelectCallback callback;
    final MainPage mainPage;
}
