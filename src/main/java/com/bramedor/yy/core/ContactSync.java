/*
 * Holds a shared selection (a list plus the chosen index), lazily built sort labels, a URL
 * query-string decoder, and routines that write phone numbers into the device contacts for a named
 * contact. syncContactPhones looks the name up through ContactQuery and checks the contact's
 * stored numbers. It then creates a new raw contact, deletes and rebuilds the existing one with
 * its old and new numbers, or writes nothing. Each of these paths ends by starting an ACTION_VIEW
 * intent on the contact. containsContactPhones runs the same lookup without writing, and
 * isMobileNumber decides which numbers get the mobile phone type.
 */
package com.bramedor.yy.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Instance fields form a simple selection model over items, where index -1 means nothing is
 * selected; the static instance is created eagerly when the class loads, but the public
 * constructor also allows separate instances.
 */
public class ContactSync {
    private List items;
    private int selectedIndex;
    private static ContactSync instance = new ContactSync();
    /**
     * Stays null until the first getSortLabels call builds it.
     */
    private Map sortLabels;

    public ContactSync() {
        this.items = new ArrayList();
        this.selectedIndex = -1;
    }

    public List getItems() {
        return this.items;
    }

    public static ContactSync getInstance() {
        return instance;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share the same
     * list.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * On the first call it fills the map with four fixed labels under Integer keys 0 to 3; later
     * calls return that same mutable map, so any change a caller makes persists.
     */
    public Map getSortLabels() {
        if (this.sortLabels == null) {
            this.sortLabels = new HashMap();
            this.sortLabels.put(Integer.valueOf(0), "推荐");
            this.sortLabels.put(Integer.valueOf(1), "距离近");
            this.sortLabels.put(Integer.valueOf(2), "价格低");
            this.sortLabels.put(Integer.valueOf(3), "热度");
        }
        return this.sortLabels;
    }

    /**
     * Splits on '&' and then '=', URL-decodes each value with enc, and maps each key to a String
     * array of its values in order of appearance. Example with UTF-8: "a=1&b=x%20y&a=2" gives a to
     * ["1","2"] and b to ["x y"]. A null or empty s returns an empty map.
     */
    public static Map parseQuery(String s, String enc) {
        String s1, key, value;
        Map map;
        map = new HashMap();
        if (s != null && s.length() > 0) {
            int start = 0;
            int end = 0;
            do {
                // indexOf returns -1 when no '&' is left, so end becomes 0; that takes the rest of
                // the string as the last pair and also ends the loop.
                end = s.indexOf('&', start) + 1;
                if (end > 0) {
                    s1 = s.substring(start, end - 1);
                    start = end;
                } else {
                    s1 = s.substring(start);
                }
                // Splitting on every '=' keeps only the text between the first and second '=', so
                // "k=a=b" gives "a"; a pair with no '=' or with nothing after it gets an empty
                // value.
                String[] nameval = s1.split("=");
                key = nameval[0];
                if (nameval.length == 1) {
                    value = "";
                } else {
                    value = nameval[1];
                }
                // An unsupported enc is swallowed here, leaving the value still percent-encoded.
                try {
                    value = URLDecoder.decode(value, enc);
                } catch (UnsupportedEncodingException ex) {
                }
                String[] newValues;
                // A repeated key grows its array by one slot and copies the old values in front,
                // which keeps the values in input order.
                if (map.containsKey(key)) {
                    String[] oldValues = (String[]) map.get(key);
                    int len = oldValues.length;
                    newValues = new String[len + 1];
                    System.arraycopy(oldValues, 0, newValues, 0, len);
                    newValues[len] = value;
                } else {
                    newValues = new String[1];
                    newValues[0] = value;
                }
                map.put(key, newValues);
            } while (end > 0);

        }


        return map;
    }

    /**
     * Does nothing when phoneNumbers is null. Otherwise it finds the first contact that
     * ContactQuery returns for contactName and compares that contact's phone rows with
     * phoneNumbers. The outcome then decides between creating, rebuilding or just opening the
     * contact.
     */
    public static void syncContactPhones(Context ctx, String contactName, List phoneNumbers) {
        List mobileKinds;
        if (phoneNumbers != null) {
            // mobileKinds runs parallel to phoneNumbers: entry i is TYPE_MOBILE when number i
            // passes isMobileNumber, otherwise TYPE_CUSTOM.
            mobileKinds = new ArrayList();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                if (isMobileNumber((String)phoneNumbers.get(i))) {
                    mobileKinds.add(Integer.valueOf(Phone.TYPE_MOBILE));
                } else {
                    mobileKinds.add(Integer.valueOf(Phone.TYPE_CUSTOM));
                }
            }
            // b1 becomes true when the name resolves to a contact; b2 becomes true when any stored
            // number equals any given number by exact string comparison, with no normalising of
            // spaces or prefixes.
            boolean b1 = false;
            boolean b2 = false;
            String[] keywords = new String[] { contactName };
            ContentResolver resolver = ctx.getContentResolver();
            List result = ContactQuery.queryContactsById(resolver, keywords);
            long contactId;
            Cursor c = null;
            Cursor c1 = null;
            // Only the first lookup result is used. Two cursors over the same phone rows are
            // opened: c1 is consumed by the match check, and c is kept unread so the rebuild
            // branch can copy the old numbers and labels.
            if (result != null && result.size() > 0) {
                contactId = ((Contact)result.get(0)).getId();
                c1 = resolver.query(Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                c = resolver.query(Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                while (c1.moveToNext()) {
                    String number = c1.getString(c1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    for (int i = 0; i < phoneNumbers.size(); i++) {
                        String pn = (String)phoneNumbers.get(i);
                        if (number != null && number.equals(pn)) {
                            b2 = true;
                            break;
                        }
                    }
                }
                c1.close();
                b1 = true;
            }
            // Three outcomes: the contact exists with no matching number (rebuild), the contact is
            // not found (create), or a number already matches (only open).
            if (!b1 || !b2) {
                if (b1 && !b2) {
                    // Contact exists without these numbers: delete it and recreate it with old and new numbers
                    long rawContactId;
                    // Finds the raw contacts whose data rows carry this display name and deletes
                    // them; failures from applyBatch are swallowed, so the rebuild goes on even if
                    // a delete did not happen.
                    Cursor c2 = ctx.getContentResolver()
                                    .query(Data.CONTENT_URI,
                                           new String[] { Data.RAW_CONTACT_ID },
                                           "display_name=?",
                                           new String[] { contactName },
                                           null);
                    ArrayList<ContentProviderOperation> operation = new ArrayList<ContentProviderOperation>();
                    if (c2.moveToFirst()) {
                        do {
                            rawContactId = c2.getLong(c2.getColumnIndex(Data.RAW_CONTACT_ID));
                            operation.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(android.provider.ContactsContract.RawContacts.CONTENT_URI, rawContactId)).build());
                            try {
                                ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operation);
                            } catch (Exception e) {
                            }
                        } while (c2.moveToNext());
                    }
                    c2.close();
                    // The old rows are read from c, which was queried before the deletes.
                    if (c != null) {
                        String contactDatas = "";
                        String labels = "";
                        while (c.moveToNext()) {
                            String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            String label = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            // Numbers and labels are joined into comma-separated strings, and a
                            // null label is appended as the text "null". Example: rows
                            // ("100","Work") and ("200",null) give "100,200," and "Work,null,".
                            contactDatas = contactDatas + number + ",";
                            labels = labels + label + ",";

                        }
                        c.close();
                        // Strips the trailing comma; with no rows both strings stay empty.
                        if ((contactDatas != null) && (contactDatas.length() > 1)) {
                            contactDatas = contactDatas.substring(0, contactDatas.length() - 1);
                        }
                        if ((labels != null) && (labels.length() > 1)) {
                            labels = labels.substring(0, labels.length() - 1);
                        }
                        // nums is empty when there were no rows, and labels is split with limit -1
                        // so empty labels keep their places. This lets ts[i] line up with nums[i].
                        String[] nums = contactDatas.length() > 0 ? contactDatas.split(",") : new String[0];
                        String[] ts = labels.split(",", -1);
                        if (nums != null) {
                            ContentValues values = new ContentValues();
                            // A new raw contact is inserted with empty values and its id is parsed
                            // from the returned URI; the name row and every phone row below attach
                            // to this id.
                            rawContactId = ContentUris.parseId(ctx.getContentResolver().insert(RawContacts.CONTENT_URI, values));
                            values.clear();
                            values.put(StructuredName.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                            values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);

                            values.put(StructuredName.GIVEN_NAME, contactName);
                            ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            // Old numbers are restored first. One with a real label becomes
                            // TYPE_CUSTOM with that label, and one whose label was "null" becomes
                            // TYPE_MOBILE. In the example, 100 is stored as custom "Work" and 200
                            // as mobile.
                            for (int i = 0; i < nums.length; i++) {
                                if ((ts[i] != null) && (!ts[i].equals("null"))) {
                                    values.clear();
                                    values.put(Phone.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                                    values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                    values.put(Phone.NUMBER, nums[i]);
                                    values.put(Phone.TYPE, Integer.valueOf(Phone.TYPE_CUSTOM));
                                    values.put(Phone.LABEL, ts[i]);
                                    ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                                } else {
                                    values.clear();
                                    values.put(Phone.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                                    values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                    values.put(Phone.NUMBER, nums[i]);
                                    values.put(Phone.TYPE, Integer.valueOf(Phone.TYPE_MOBILE));
                                    ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                                }
                            }
                            // Then each given number is added with its type from mobileKinds;
                            // custom ones get no LABEL value.
                            for (int i = 0; i < mobileKinds.size(); i++) {
                                Integer kind = (Integer)mobileKinds.get(i);
                                String pn = (String)phoneNumbers.get(i);
                                if (kind != null) {
                                    values.clear();
                                    values.put(Phone.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                                    values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                    values.put(Phone.NUMBER, pn);
                                    values.put(Phone.TYPE, kind);
                                    ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                                } else {
                                    values.clear();
                                    values.put(Phone.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                                    values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                    values.put(Phone.NUMBER, pn);
                                    values.put(Phone.TYPE, Integer.valueOf(Phone.TYPE_CUSTOM));
                                    ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                                }
                            }
                            // The name is looked up again to get the id for the view URI; if
                            // nothing is found, the URI stops at the contacts directory with no
                            // id.
                            List contacts2 = ContactQuery.queryContactsById(resolver, keywords);
                            String url = "content://com.android.contacts/contacts/";
                            if ((contacts2 != null) && (contacts2.size() > 0)) {
                                url = url + ((Contact)contacts2.get(0)).getId();
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            ctx.startActivity(i);
                        }
                    }
                } else {
                    // No such contact yet: create it with the given numbers
                    ContentValues values = new ContentValues();
                    // Same insert order as the rebuild but without old numbers: an empty raw
                    // contact, then a structured-name row, then one phone row per given number.
                    long rawContactId = ContentUris.parseId(ctx.getContentResolver().insert(RawContacts.CONTENT_URI, values));
                    values.clear();
                    values.put(StructuredName.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                    values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                    values.put(StructuredName.GIVEN_NAME, contactName);
                    ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    for (int i = 0; i < mobileKinds.size(); i++) {
                        Integer kind = (Integer)mobileKinds.get(i);
                        String pn = (String)phoneNumbers.get(i);
                        if (kind != null) {
                            values.clear();
                            values.put(Phone.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                            values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                            values.put(Phone.NUMBER, pn);
                            values.put(Phone.TYPE, kind);
                            ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                        } else {
                            values.clear();
                            values.put(Phone.RAW_CONTACT_ID, Long.valueOf(rawContactId));
                            values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                            values.put(Phone.NUMBER, pn);
                            values.put(Phone.TYPE, Integer.valueOf(Phone.TYPE_CUSTOM));
                            ctx.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                        }
                    }
                    List contacts = ContactQuery.queryContactsById(resolver, keywords);
                    String url = "content://com.android.contacts/contacts/";
                    if ((contacts != null) && (contacts.size() > 0)) {
                        url = url + ((Contact)contacts.get(0)).getId();
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    ctx.startActivity(i);
                }
            } else {
                // A number already matches, so nothing is written. c is non-null here because b1
                // means the contact was found, and it is only closed, never read.
                c.close();
                List contacts2;
                // Opens the contact's page, or the bare contacts URI when the second lookup finds
                // nothing.
                if ((contacts2 = ContactQuery.queryContactsById(resolver, keywords)) != null && contacts2.size() > 0) {
                    String url = "content://com.android.contacts/contacts/" + ((Contact)contacts2.get(0)).getId();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    ctx.startActivity(i);
                } else {
                    String url = "content://com.android.contacts/contacts/";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    ctx.startActivity(i);
                }
            }

        }
    }

    /**
     * Matches 11-character strings made of a prefix 13, 15 or 18, one digit from that prefix's
     * set, then exactly eight digits. Example: "13812345678" is 13, then 8, then 12345678, so it
     * matches and is stored as TYPE_MOBILE. The pattern is compiled on every call.
     */
    public static boolean isMobileNumber(String mobileNumber) {
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(mobileNumber).matches();
    }

    /**
     * Returns true only when the named contact exists and every given number appears among its
     * phone rows by exact string equality, stopping at the first missing number. A null list, a
     * contact that is not found, or an empty list returns false, because b starts false and an
     * empty loop never sets it.
     */
    public static boolean containsContactPhones(Context ctx, String contactName, List phoneNumbers) {
        if(phoneNumbers!=null){
            boolean b = false;
            String[] keywords = new String[] { contactName };
            ContentResolver resolver = ctx.getContentResolver();
            List result = ContactQuery.queryContactsById(resolver, keywords);
            long contactId;
            Cursor c = null;
            if (result != null && result.size() > 0) {
                contactId = ((Contact)result.get(0)).getId();
                c = resolver.query(Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                for (int i = 0; i < phoneNumbers.size(); i++) {
                    b = false;
                    String pn = (String)phoneNumbers.get(i);
                    // Rewinds the cursor before each number so that every number is checked
                    // against all rows.
                    c.moveToPosition(-1);
                    while (c.moveToNext()) {
                        String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (number != null && number.equals(pn)) {
                            b = true;
                            break;
                        }
                    }
                    if(!b){
                        break;
                    }
                }
                c.close();
            }
            return b;
        }
        return false;
    }
}
