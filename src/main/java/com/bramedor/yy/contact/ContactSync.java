package com.bramedor.yy.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone's contacts provider into Contact objects. Each phone entry is a ValuePair of
 * (label, number); for the built-in phone types the label is the very String constant that
 * getPhoneTypeLabel returns, so pages compare keys with ==. The boolean of the three-argument
 * lookups says whether the contact photos are loaded too.
 */
public class ContactSync {

    public static final String LABEL_HOME = "住宅";
    public static final String LABEL_MOBILE = "手机";
    public static final String LABEL_WORK = "单位";
    public static final String LABEL_FAX_WORK = "单位传真";
    public static final String LABEL_FAX_HOME = "住宅传真";
    public static final String LABEL_PAGER = "寻呼机";
    public static final String LABEL_OTHER = "其他";
    public static final String LABEL_EMAIL = "邮箱";

    private static final String[] CONTACT_COLUMNS = {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY};

    /**
     * Label of a phone type (ContactsContract Phone.TYPE_*, the same numbers as the old
     * Contacts.PhonesColumns): always the same String instance for one type.
     */
    public static String getPhoneTypeLabel(int type) {
        switch (type) {
            case Phone.TYPE_HOME:
                return LABEL_HOME;
            case Phone.TYPE_MOBILE:
                return LABEL_MOBILE;
            case Phone.TYPE_WORK:
                return LABEL_WORK;
            case Phone.TYPE_FAX_WORK:
                return LABEL_FAX_WORK;
            case Phone.TYPE_FAX_HOME:
                return LABEL_FAX_HOME;
            case Phone.TYPE_PAGER:
                return LABEL_PAGER;
            default:
                return LABEL_OTHER;
        }
    }

    /**
     * All contacts when names is null, else those whose display name equals one of the names.
     */
    public static ArrayList<Contact> queryContacts(ContentResolver cr, String[] names, boolean loadPhoto) {
        if (names == null) {
            return load(cr, null, null, loadPhoto);
        }
        if (names.length == 0) {
            return new ArrayList<Contact>();
        }
        return load(cr, orSelection(Contacts.DISPLAY_NAME + " = ?", names.length), names, loadPhoto);
    }

    /**
     * Fuzzy lookup: contacts whose display name contains one of the names.
     */
    public static ArrayList<Contact> queryContactsByName(ContentResolver cr, String[] names) {
        if (names == null || names.length == 0) {
            return new ArrayList<Contact>();
        }
        return load(cr, orSelection(Contacts.DISPLAY_NAME + " LIKE '%' || ? || '%'", names.length), names, true);
    }

    /**
     * Strict lookup: contacts whose display name is exactly one of the names.
     */
    public static ArrayList<Contact> queryContactsById(ContentResolver cr, String[] names) {
        if (names == null) {
            return new ArrayList<Contact>();
        }
        return queryContacts(cr, names, true);
    }

    /**
     * Contacts by their ids (decimal strings).
     */
    public static ArrayList<Contact> queryContactsById(ContentResolver cr, String[] ids, boolean loadPhoto) {
        if (ids == null || ids.length == 0) {
            return new ArrayList<Contact>();
        }
        return load(cr, orSelection(Contacts._ID + " = ?", ids.length), ids, loadPhoto);
    }

    /**
     * Narrows contacts to those linked to the nickname in the relation table. With no contacts to
     * narrow (null), the nickname's own contacts are returned.
     */
    public static ArrayList<Contact> filterContactsByGroup(List<Contact> contacts, String nickname, Context context) {
        HashSet ids = RelationDatabase.getInstance(context).getContactIdsByNickname(nickname);
        ArrayList<Contact> result = new ArrayList<Contact>();
        if (contacts == null) {
            List<String> idList = new ArrayList<String>();
            for (Object id : ids) {
                idList.add(String.valueOf(id));
            }
            return queryContactsById(context.getContentResolver(), idList.toArray(new String[0]), true);
        }
        for (Contact c : contacts) {
            if (ids.contains(c.getId())) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * The contact owning this number, or null. Numbers are compared without spaces, dashes and
     * the +86 prefix.
     */
    public static Contact findContactByPhone(ContentResolver cr, String number, boolean loadPhoto) {
        if (number == null) {
            return null;
        }
        String wanted = normalizeNumber(number);
        Cursor c = cr.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.NUMBER}, null, null, null);
        if (c == null) {
            return null;
        }
        long id = -1;
        try {
            while (c.moveToNext()) {
                String n = c.getString(1);
                if (n != null && normalizeNumber(n).equals(wanted)) {
                    id = c.getLong(0);
                    break;
                }
            }
        } finally {
            c.close();
        }
        if (id == -1) {
            return null;
        }
        List<Contact> found = queryContactsById(cr, new String[]{String.valueOf(id)}, loadPhoto);
        return found.size() > 0 ? found.get(0) : null;
    }

    /**
     * Every contact, each tagged with its relation nicknames, for the nickname picker.
     */
    public static ContactSelection loadAllContacts(ContentResolver cr, Context context) {
        List<Contact> contacts = queryContacts(cr, null, false);
        HashMap nicknames = RelationDatabase.getInstance(context).getNicknamesByContact();
        for (Contact c : contacts) {
            c.tags = (HashSet) nicknames.get(c.getId());
        }
        return new ContactSelection(new HashSet(contacts));
    }

    /**
     * Contact id (Long) to display name.
     */
    public static HashMap loadContactNames(ContentResolver cr) {
        HashMap names = new HashMap();
        Cursor c = cr.query(Contacts.CONTENT_URI, CONTACT_COLUMNS, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                names.put(c.getLong(0), c.getString(1));
            }
            c.close();
        }
        return names;
    }

    /**
     * The text of contact cards sent by SMS: name, then one "label：value" line per number and
     * email. Null contacts are skipped.
     */
    public static String buildContactText(List contacts, Context context) {
        StringBuilder sb = new StringBuilder();
        if (contacts == null) {
            return "";
        }
        for (Object o : contacts) {
            Contact contact = (Contact) o;
            if (contact == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("姓名：").append(contact.getName()).append("\n");
            appendEntries(sb, contact.getContactEntries());
            appendEntries(sb, contact.getEmailEntries());
        }
        return sb.toString().trim();
    }

    /**
     * Missed calls not yet seen.
     */
    public static int countMissedCalls(ContentResolver cr) {
        Cursor c = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, null);
        if (c == null) {
            return 0;
        }
        int count = c.getCount();
        c.close();
        return count;
    }

    private static void appendEntries(StringBuilder sb, List entries) {
        if (entries == null) {
            return;
        }
        for (Object o : entries) {
            ValuePair vp = (ValuePair) o;
            sb.append(vp.getKey()).append("：").append(vp.getValue()).append("\n");
        }
    }

    static String normalizeNumber(String number) {
        String n = number.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        }
        return n;
    }

    private static String orSelection(String clause, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(" OR ");
            }
            sb.append(clause);
        }
        return sb.toString();
    }

    private static String phoneLabel(int type, String label) {
        if (type == Phone.TYPE_CUSTOM && label != null && label.length() > 0) {
            return label;
        }
        return getPhoneTypeLabel(type);
    }

    private static ArrayList<Contact> load(ContentResolver cr, String selection, String[] args, boolean loadPhoto) {
        LinkedHashMap<Long, Contact> byId = new LinkedHashMap<Long, Contact>();
        Cursor c = cr.query(Contacts.CONTENT_URI, CONTACT_COLUMNS, selection, args, Contacts.DISPLAY_NAME);
        if (c != null) {
            while (c.moveToNext()) {
                Contact contact = new Contact(c.getLong(0), c.getString(1));
                String lookup = c.getString(2);
                if (lookup != null) {
                    contact.lookupKey = lookup;
                }
                byId.put(contact.getId(), contact);
            }
            c.close();
        }
        if (byId.isEmpty()) {
            return new ArrayList<Contact>();
        }
        String dataSelection = null;
        String[] dataArgs = null;
        if (selection != null) {
            Set<Long> ids = byId.keySet();
            dataArgs = new String[ids.size()];
            int i = 0;
            for (Long id : ids) {
                dataArgs[i++] = String.valueOf(id);
            }
            dataSelection = orSelection(Phone.CONTACT_ID + " = ?", dataArgs.length);
        }
        Cursor p = cr.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                dataSelection, dataArgs, null);
        if (p != null) {
            while (p.moveToNext()) {
                Contact contact = byId.get(p.getLong(0));
                if (contact != null && p.getString(1) != null) {
                    contact.addContactEntry(new ValuePair(phoneLabel(p.getInt(2), p.getString(3)), p.getString(1)));
                }
            }
            p.close();
        }
        Cursor e = cr.query(Email.CONTENT_URI, new String[]{Email.CONTACT_ID, Email.ADDRESS},
                dataSelection, dataArgs, null);
        if (e != null) {
            while (e.moveToNext()) {
                Contact contact = byId.get(e.getLong(0));
                if (contact != null && e.getString(1) != null) {
                    contact.addEmailEntry(new ValuePair(LABEL_EMAIL, e.getString(1)));
                }
            }
            e.close();
        }
        if (loadPhoto) {
            for (Contact contact : byId.values()) {
                contact.setPhoto(loadPhoto(cr, contact.getId()));
            }
        }
        return new ArrayList<Contact>(byId.values());
    }

    private static Bitmap loadPhoto(ContentResolver cr, long id) {
        try {
            InputStream in = Contacts.openContactPhotoInputStream(cr,
                    ContentUris.withAppendedId(Contacts.CONTENT_URI, id));
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
