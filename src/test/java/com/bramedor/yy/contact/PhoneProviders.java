package com.bramedor.yy.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test fixture: the phone's contacts, call log and SMS providers as one SQLite-backed provider with
 * the platform's column names, registered under their authorities.
 */
public class PhoneProviders extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        for (String authority : new String[] {"com.android.contacts", "sms", "call_log"}) {
            Robolectric.buildContentProvider(PhoneProviders.class).create(authority);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT)");
        db.execSQL("CREATE TABLE phones(contact_id INTEGER, data1 TEXT, data2 INTEGER, data3 TEXT, display_name TEXT)");
        db.execSQL("CREATE TABLE emails(contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER, number TEXT, name TEXT, date INTEGER)");
        db.execSQL("CREATE TABLE sms(_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person TEXT,"
                + " body TEXT, date INTEGER, type INTEGER, read INTEGER DEFAULT 0, protocol INTEGER, status INTEGER,"
                + " reply_path_present INTEGER, subject TEXT, service_center TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/|/$", "");
        switch (path) {
            case "contacts": return "contacts";
            case "data/phones": return "phones";
            case "data/emails": return "emails";
            case "calls": return "calls";
            case "": return "sms";
            default: return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String table = table(uri);
        return table == null ? null : db.query(table, projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("sms".equals(table(uri)) && !values.containsKey("thread_id")) {
            // Like the platform's provider, a message without a thread joins its address's thread.
            Cursor c = db.rawQuery("SELECT coalesce((SELECT thread_id FROM sms WHERE address = ?),"
                    + " (SELECT coalesce(max(thread_id), 0) + 1 FROM sms))", new String[] {values.getAsString("address")});
            c.moveToFirst();
            values.put("thread_id", c.getLong(0));
            c.close();
        }
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Adds a contact with phone numbers given as type, number pairs (type 0 takes label as its label). */
    public static long addContact(android.content.ContentResolver cr, String name, Object... typeNumberPairs) {
        ContentValues c = new ContentValues();
        c.put("display_name", name);
        long id = Long.parseLong(cr.insert(android.provider.ContactsContract.Contacts.CONTENT_URI, c).getLastPathSegment());
        for (int i = 0; i < typeNumberPairs.length; i += 2) {
            ContentValues p = new ContentValues();
            p.put("contact_id", id);
            p.put("data2", (Integer) typeNumberPairs[i]);
            p.put("data1", (String) typeNumberPairs[i + 1]);
            p.put("data3", "公司总机");
            p.put("display_name", name);
            cr.insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, p);
        }
        return id;
    }
}
