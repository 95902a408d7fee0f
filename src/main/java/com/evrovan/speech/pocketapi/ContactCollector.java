/*
 * Reads the names of contacts that have a phone number into a set, keeping only names with no
 * Latin letter.
 */
package com.evrovan.speech.pocketapi;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.HashSet;

/// 本机有电话号码的联系人名
public final class ContactCollector {
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER };
    private HashSet contacts;
    private ContentResolver resolver;

    public ContactCollector() {
        contacts = new HashSet();
    }

    public ContactCollector(ContentResolver cr) {
        this();
        resolver = cr;
    }

    /**
     * The set is never cleared, so each call adds to earlier results, and the live set is
     * returned.
     */
    public final HashSet collectContacts() {
        if (resolver != null) {
            // The phone table has one row per number, so a contact with two numbers yields two
            // rows; the set keeps the name once.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PROJECTION, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 1 is NUMBER and column 0 is DISPLAY_NAME, following PROJECTION order;
                    // rows with a null or empty number are skipped.
                    boolean bool = TextUtils.isEmpty(cursor.getString(1));
                    if (!bool)
                        addContact(cursor.getString(0).trim());
                }
                cursor.close();
            }
        }
        String msg = "Contacts: " + contacts.size();
        return contacts;
    }

    public final void addContact(String name) {
        if (!name.matches(".*[a-zA-Z]+.*")) {
            contacts.add(name);
        }
    }
}
