/*
 * Reads SMS rows from the system provider at SMS_URI and turns them into SmsMessage2 objects,
 * per-thread Session groups or display maps, and writes new rows back with insertSms. The
 * contact-based queries first widen each phone number into a space-stripped form plus a
 * +86-prefixed or unprefixed variant, so stored rows in either form match an address in (...)
 * selection. groupSmsForDisplay keys messages by address and builds their date and clock strings
 * with formatDateLabel and formatTime. Every method is static, and the only shared state is the
 * SMS_URI constant.
 */
package com.bramedor.yy.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateFormat;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description：提供对数据的基本操作
 */
public class SmsUtils {

    /**
     * Used by every query and by the insert here, so each method puts its type, read, address or
     * thread filter in the selection rather than in the URI.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms/");

    /**
     * Builds an H:MM string from the date's local hour and minute. The minute is zero-padded and
     * the hour is not, so 9 hours and 5 minutes gives 9:05.
     */
    public static String formatTime(Date date) {
        Date today = new Date(System.currentTimeMillis());
        String minute = date.getMinutes() < 10 ? "0" + date.getMinutes()
                : String.valueOf(date.getMinutes());
        return date.getHours()
                + ":"
                + minute;
    }

    /**
     * Returns received unread rows (read = 0, type = 1) as SmsMessage2 objects with thread,
     * address, person, body and date set. The list is empty when the cursor is null or has no
     * rows.
     */
    public static List loadUnreadSms(Context context) {
        List result = new ArrayList();
        String[] columns = {"thread_id", "address", "person", "body", "date"};
        ContentResolver resolver = context.getContentResolver();
        String selection = "read = 0 and type = 1";
        // Sorting by person first keeps each sender's rows together, with the newest first inside
        // each group.
        Cursor cursor = resolver.query(SMS_URI, columns, selection, null,
                "person,date desc");

        if (cursor != null && cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                    .moveToNext()) {
                SmsMessage2 sms = new SmsMessage2();
                sms.setThreadId(cursor.getInt(0));
                sms.setAddress(cursor.getString(1));
                sms.setPerson(cursor.getString(2));
                sms.setBody(cursor.getString(3));
                sms.setDate(cursor.getLong(4));
                result.add(sms);
            }

        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Returns one Session per thread_id, or an empty list when the contact has no entries. Rows
     * come newest first, so the LinkedHashMap keeps sessions in order of their latest message, and
     * each session gets its messages newest first.
     */
    public static List loadConversationsForContact(Context context,
                                                   Contact contact) {
        List entries = contact.getContactEntries();
        List phoneNumbers = new ArrayList();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            phoneNumbers.add(((ValuePair) entries.get(i)).getValue());
        }
        // Callers add the result to their lists, so no entries give an empty list.
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            return new ArrayList();
        }

        // Each number becomes itself without spaces plus at most one variant, so count lies
        // between the entry count and twice it; 12345678901 yields 12345678901 and +8612345678901.
        phoneNumbers = expandNumberVariants(phoneNumbers);
        int count = phoneNumbers.size();

        String[] selectionArgs = new String[count];
        // Builds one placeholder per number so the values travel in selectionArgs; three numbers
        // give address in (?,?,?).
        StringBuilder selection = new StringBuilder();
        selection.append("address in (");
        for (int i = 0; i < count; i++) {

            if (i > 0){
                selection.append(",?");
            }else{
                selection.append("?");
            }
            selectionArgs[i] = (String) phoneNumbers.get(i);
        }
        selection.append(")");
        LinkedHashMap conversations = new LinkedHashMap();
        String[] columns = {"thread_id", "address", "person", "body", "date",
                "type", "read"};
        // The cursor is read without a null check, so this relies on the provider returning one.
        Cursor smsCursor = context.getContentResolver().query(SMS_URI, columns,
                selection.toString(), selectionArgs, "date desc");
        while (smsCursor.moveToNext()) {
            int threadId = smsCursor.getInt(0);
            String number = smsCursor.getString(1);
            String person = smsCursor.getString(2);
            String snippet = smsCursor.getString(3);
            long timestamp = smsCursor.getLong(4);
            int type = smsCursor.getInt(5);
            int isRead = smsCursor.getInt(6);

            // The map is keyed by the boxed Integer thread id. The first row of a thread, its
            // newest, creates the Session and fixes its address, and the photo and name come from
            // the contact.
            Session thread = (Session) conversations.get(threadId);
            if (thread == null) {
                thread = new Session();
                thread.setAddress(number);
                thread.setThreadId(threadId);
                thread.setPhoto(contact.getPhoto());
                thread.setName(contact.getName());
                conversations.put(threadId, thread);

            }
            SmsMessage2 sms = new SmsMessage2(threadId, number, person,
                    snippet, timestamp, type);
            // The read flag is set separately because the constructor used here takes no read
            // argument.
            sms.setRead(isRead);
            thread.addMessage(sms);
        }
        smsCursor.close();

        // Copies the sessions out in the map's insertion order.
        return new ArrayList(conversations.values());
    }

    /**
     * Finds one thread for the number and returns all of that thread's rows newest first, with
     * type set. A null number leaves the first query unfiltered, so the thread of whichever row
     * comes first is used. The list is empty when no row is found.
     */
    public static List loadThreadMessages(Context context, String number) {
        List result = new ArrayList();

        String selection = null;
        String[] selectionArgs = null;
        if (number != null) {
            selection = "address = ?";
            selectionArgs = new String[]{number};
        }
        String[] columns = {"thread_id"};
        Cursor cursor = context.getContentResolver().query(SMS_URI, columns,
                selection, selectionArgs, null);
        // -1 marks that no thread was found and skips the second query.
        int threadId = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Only the first row's thread_id is taken, so an address that appears in several
                // threads yields just one of them.
                cursor.moveToFirst();
                threadId = cursor.getInt(0);
            }
            cursor.close();
        }

        if (threadId != -1) {
            columns = (new String[]{"thread_id", "address", "person", "body",
                    "date", "type"});
            cursor = context.getContentResolver().query(SMS_URI, columns,
                    "thread_id = ?", new String[]{String.valueOf(threadId)},
                    "date desc");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                            .moveToNext()) {
                        SmsMessage2 sms = new SmsMessage2();
                        sms.setThreadId(cursor.getInt(0));
                        sms.setAddress(cursor.getString(1));
                        sms.setPerson(cursor.getString(2));
                        sms.setBody(cursor.getString(3));
                        sms.setDate(cursor.getLong(4));
                        sms.setType(cursor.getInt(5));
                        result.add(sms);
                    }

                }
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Looks up contacts by name, then runs one address query per phone entry and drops each number
     * with no stored message from the list that getContactEntries returned. A contact whose list
     * empties is dropped too. Returns null for null names or when no contact matches.
     */
    public static List filterContactsWithSms(Context context, String[] names) {
        if (names == null) {
            return null;
        }
        List contacts = ContactSync.queryContactsByName(
                context.getContentResolver(), names);
        if (contacts == null || contacts.size() == 0) {
            return null;
        }

        for (int i = 0; i < contacts.size(); i++) {
            List entries = ((com.bramedor.yy.contact.Contact) contacts.get(i))
                    .getContactEntries();
            // A contact without numbers has no messages either.
            if (entries == null) {
                contacts.remove(i);
                // Stepping the index back after the removal makes the next pass read the contact
                // that moved into this slot.
                i--;
                continue;
            }
            for (int j = 0; j < entries.size(); j++) {
                String number = ((ValuePair) entries.get(j)).getValue();
                // Widens this single number the same way expandNumberVariants widens a list.
                List phoneNumbers = splitNumberVariants(number);

                int count = phoneNumbers.size();

                String[] selectionArgs = new String[count];
                StringBuilder selection = new StringBuilder();
                selection.append("address in (");
                for (int k = 0; k < count; k++) {

                    if (k > 0){
                        selection.append(",?");
                    }else{
                        selection.append("?");
                    }
                    selectionArgs[k] = (String) phoneNumbers.get(k);
                }
                selection.append(")");

                String[] columns = {"thread_id", "address", "person", "body",
                        "date", "type"};
                Cursor cursor = context.getContentResolver().query(SMS_URI,
                        columns, selection.toString(), selectionArgs,
                        "date desc");

                // drop numbers without any message, and contacts left without numbers
                if (cursor.getCount() == 0) {
                    // After the removal, j-- keeps the next entry at the same index. When the list
                    // is empty, the inner loop ends, and i-- makes the outer loop revisit the slot
                    // that now holds the next contact.
                    entries.remove(j);
                    j--;
                    if (entries.size() == 0) {
                        contacts.remove(i);
                        i--;
                    }
                }

                cursor.close();

            }

        }
        return contacts;
    }

    /**
     * Returns the number without spaces, followed by at most one variant. An 11-character number
     * without +86 gains the prefix, and a 15-character +86 number loses it, so +8612345678901 adds
     * 12345678901. Any other length gives a one-element list.
     */
    private static List splitNumberVariants(String number) {
        List phoneNumbers;
        phoneNumbers = new ArrayList();
        number = number.replaceAll(" ", "");
        phoneNumbers.add(number);
        if (number.length() == 11 && !number.startsWith("+86")) {
            phoneNumbers.add("+86" + number);
        } else if (number.length() == 15 && number.startsWith("+86")) {
            phoneNumbers.add(number.substring(3));
        }
        return phoneNumbers;
    }

    /**
     * Applies the splitNumberVariants rule to each number and puts all results in one list, each
     * original followed by its variant.
     */
    private static List expandNumberVariants(List numbers) {
        List result = new ArrayList();
        for (int j = 0; j < numbers.size(); j++) {
            String number = (String) numbers.get(j);
            number = number.replaceAll(" ", "");
            result.add(number);
            if (number.length() == 11 && !number.startsWith("+86")) {
                result.add("+86" + number);
            } else if (number.length() == 15 && number.startsWith("+86")) {
                result.add(number.substring(3));
            }
        }
        return result;
    }

    /**
     * Returns a HashMap from address to a list of per-message maps with the keys name, body, date,
     * time, number, time_long, isPhone and bitmap. Each list keeps the input order, but the order
     * of the addresses is unspecified.
     */
    public static Map groupSmsForDisplay(List sms, Context context) {
        Map result = new HashMap();
        for (int i = 0; i < sms.size(); i++) {
            SmsMessage2 s = (SmsMessage2) sms.get(i);
            String name;
            Bitmap p = null;
            boolean isPhone = false;
            // A row with no person value shows its raw address and sets isPhone.
            if (s.getPerson() == null) {
                isPhone = true;
                name = s.getAddress();
            } else {

                // Otherwise the contact is looked up by address. If none is found, the address is
                // shown as the name and the bitmap stays null.
                Contact contact = ContactSync.findContactByPhone(
                        context.getContentResolver(), s.getAddress(), false);
                if (contact != null) {
                    name = contact.getName();
                    p = contact.getPhoto();
                } else {
                    name = s.getAddress();
                }
            }
            String address = s.getAddress();
            List entries = null;
            if (!result.containsKey(address)) {
                entries = new ArrayList();
                result.put(address, entries);
            } else {
                entries = (List) result.get(address);
            }
            Map entry = new HashMap();
            entry.put("name", name);
            entry.put("body", s.getBody());
            Date date = new Date(s.getDate());
            // date holds the today, yesterday or yyyy-MM-dd label, and time_long keeps the raw
            // milliseconds, which can be used for sorting.
            entry.put("date", formatDateLabel(date));
            entry.put("time", formatTime(date));
            entry.put("number", s.getAddress());
            entry.put("time_long", date.getTime());
            entry.put("isPhone", isPhone);
            entry.put("bitmap", p);
            entries.add(entry);

        }

        return result;
    }

    /**
     * Copies eleven message fields, matching the ContentValues capacity, and inserts one row. The
     * URI that insert returns is not kept.
     */
    public static void insertSms(Context context, SmsMessage2 message) {
        ContentValues values = new ContentValues(11);
        values.put("address", message.getAddress());
        values.put("person", message.getPerson());
        values.put("date", Long.valueOf(message.getDate()));
        values.put("protocol", Integer.valueOf(message.getProtocol()));
        values.put("read", Integer.valueOf(message.getRead()));
        values.put("status", Integer.valueOf(message.getStatus()));
        values.put("type", Integer.valueOf(message.getType()));
        values.put("reply_path_present", Integer.valueOf(message.getReplyPathPresent()));
        values.put("subject", message.getSubject());
        values.put("body", message.getBody());
        values.put("service_center", message.getServiceCenter());
        context.getContentResolver().insert(SMS_URI, values);
    }

    /**
     * Returns the today label when year, month and day of month match the current date, and the
     * yesterday label when they match the time 24 hours ago. Otherwise it returns yyyy-MM-dd. All
     * fields are read with Date's local-time getters.
     */
    public static String formatDateLabel(Date date) {
        Date today = new Date(System.currentTimeMillis());
        // 24L*60*60*1000 = 86,400,000 ms, computed in long arithmetic.
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 60L * 60L
                * 1000L);
        if (today.getYear() == date.getYear()
                && today.getMonth() == date.getMonth()
                && today.getDate() == date.getDate()) {
            return "今天";
        }
        if (yesterday.getYear() == date.getYear()
                && yesterday.getMonth() == date.getMonth()
                && yesterday.getDate() == date.getDate()) {
            return "昨天";
        } else {
            return (String) DateFormat.format("yyyy-MM-dd", date);
        }

    }

}
