/*
 * Loads all contacts through ContactSync and opens the linked selection dialog with the loaded
 * nicknames, handing it a ContactLoadCallback that keeps this runnable so the callback can reach
 * the dialog's activity.
 */
package com.bramedor.yy.contact;

import com.bramedor.yy.novel.ui.ContactLinkedSelectDialog;

import java.util.ArrayList;

class ContactQueryRunnable implements Runnable {
    
    final NicknameDialog dialog;
    
    ContactQueryRunnable(NicknameDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ContactSelection cs = ContactSync.loadAllContacts(dialog.activity.getContentResolver(), dialog.activity);
        ContactLinkedSelectDialog.openDialog(dialog.activity, null, new ArrayList(cs.nicknames), new ContactLoadCallback(this));    
    }

}
