/*
 * Receives the outcome of the contact selection dialog opened by ContactQueryRunnable and reaches
 * the settings activity through task.dialog.activity. On selection it stores a relation group
 * under the activity's current nickname, starts an upload and reloads the relation list; on cancel
 * it clears the nickname.
 */
package com.bramedor.yy.contact;

import com.bramedor.yy.novel.ui.ContactSelectCallback;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.task.UploadDataTask;

import java.util.List;

class ContactLoadCallback implements ContactSelectCallback {
    
    final ContactQueryRunnable task;
    
    ContactLoadCallback(ContactQueryRunnable task){
        this.task = task;
    }

    @Override
    public void onCancel() {
        task.dialog.activity.nickname = null;
    }

    @Override
    public void onSelected(List contacts) {
        RelationGroup rg= new RelationGroup();
        rg.nickname = task.dialog.activity.nickname;
        
        // A null list still inserts a group, with no ids or names.
        if (contacts != null) {
            for (Contact contact : (Iterable<Contact>) contacts) {
                rg.contactIds.add(contact.getId());
                rg.contactNames.add(contact.getName());
            }
        }
        
        RelationDatabase.getInstance(task.dialog.activity).insertGroup(rg);
        new UploadDataTask(MainActivity.instance).execute(UploadDataTask.TYPE_CONTACTS_MUSIC);
        
        task.dialog.activity.reloadRelations();
    }

}
