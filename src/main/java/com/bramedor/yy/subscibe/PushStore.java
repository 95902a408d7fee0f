package com.bramedor.yy.subscibe;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>push store!</p>
 *
 */
public class PushStore {

    private Context context;


    /**
     * The context is kept so that each call can get a ContentResolver.
     */
    public PushStore(Context context) {
        super();
        this.context = context;
    }

    /**
     * query the data by the type and keyWord!
     *
     * @param type    type
     * @param keyWord in key, or null for all keys of the type
     * @return the cursor, or null if the query failed
     */
    public Cursor queryPush(String type, String keyWord) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        // A null keyWord selects every row of the type. String.valueOf turns a null type into the
        // text "null".
        if (null == keyWord) {
            cursor = cr.query(PushContract.CONTENT_URI,
                    new String[]{PushContract.TYPE, PushContract.KEY_WORD, PushContract.CONTENT, PushContract.REFRESH, "year", "month", "day", "hour", "minutes", "_id"},
                    "type=?", new String[]{String.valueOf(type)}, null);
        } else {
            cursor = cr.query(PushContract.CONTENT_URI,
                    new String[]{PushContract.TYPE, PushContract.KEY_WORD, PushContract.CONTENT, PushContract.REFRESH, "year", "month", "day", "hour", "minutes", "_id"},
                    "type=? and key=?", new String[]{String.valueOf(type), keyWord}, null);
        }
        return cursor;

    }

    /**
     * update the class info!
     *
     * @param rowId   the updated rowId
     * @param type    type
     * @param key     key will be used
     * @param content the content
     * @param refresh the reresh time
     */
    public void updatePush(int rowId, String type, String key, String content, String refresh) {
        // The marker text is removed before the value is parsed and stored, so the stored refresh
        // holds only the time text.
        if (null != refresh && refresh.contains("更新")) {
            refresh = refresh.replace("更新", "");
        }
        ContentResolver cr = context.getContentResolver();

        // Only a leading "yyyy-MM-dd HH" is read, so the parsed minutes are always 0. If parsing
        // fails, d keeps the current time and the fields below come from that.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        Date d = new Date();
        try {
            if (null != refresh) {
                d = sdf.parse(refresh);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("key", key);
        values.put("content", content);
        values.put("refresh", refresh);
        // getYear is the year minus 1900, and getMonth counts from 0. So a parsed March gives
        // month 2.
        values.put("year", d.getYear());
        values.put("month", d.getMonth());
        values.put("day", d.getDate());
        values.put("hour", d.getHours());
        values.put("minutes", d.getMinutes());


        cr.update(ContentUris.withAppendedId(PushContract.CONTENT_URI, rowId), values, null, null);
    }

    /**
     * delete the push info!
     *
     * @param rowId when set rowId will overwite the other!
     * @param type  type
     * @param key   key
     * @return always true
     */
    public boolean deletePush(int rowId, String type, String key) {
        ContentResolver cr = context.getContentResolver();
        // A negative rowId deletes every row that matches type and key, one at a time. A rowId of
        // 0 or more deletes only that row and ignores type and key.
        if (rowId < 0) {
            Cursor cursor = cr.query(PushContract.CONTENT_URI, new String[]{"_id"}, "type=? and key=?", new String[]{String.valueOf(type), String.valueOf(key)}, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int oldId = cursor.getInt(0);
                cr.delete(ContentUris.withAppendedId(PushContract.CONTENT_URI, oldId), null, null);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cr.delete(ContentUris.withAppendedId(PushContract.CONTENT_URI, rowId), null, null);
        }
        return true;

    }

    /**
     * save the push info
     *
     * @param type    type
     * @param key     key will be used
     * @param content the content
     * @param refresh the reresh time
     * @return false if the type already holds the maximum number of entries
     */
    public boolean save(String type, String key, String content, String refresh) {
        // The cap counts rows per type, not per key.
        final int MAX_NUMBRS = 5;
        ContentResolver cr = context.getContentResolver();
        Cursor oldPushs = queryPush(type, key);
        // If rows for this type and key already exist, all of them are overwritten and nothing is
        // inserted. A null key matches every row of the type, so every row of that type is
        // overwritten.
        if (null != oldPushs && oldPushs.getCount() > 0) {
            oldPushs.moveToFirst();
            while (!oldPushs.isAfterLast()) {
                int oldId = oldPushs.getInt(oldPushs.getColumnIndex("_id"));
                updatePush(oldId, type, key, content, refresh);
                oldPushs.moveToNext();
            }
            oldPushs.close();
        } else {
            if (null != oldPushs) {
                oldPushs.close();
            }
            Cursor curTotal = queryPush(type, null);
            int total = curTotal.getCount();
            curTotal.close();
            // A new key is stored only while the type holds fewer than MAX_NUMBRS rows. With 5
            // rows already, the call returns false and stores nothing.
            if (total < MAX_NUMBRS) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
                Date d = new Date();
                try {
                    if (null != refresh) {
                        d = sdf.parse(refresh);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("key", key);
                values.put("content", content);
                values.put("refresh", refresh);
                values.put("year", d.getYear());
                values.put("month", d.getMonth());
                values.put("day", d.getDate());
                values.put("hour", d.getHours());
                values.put("minutes", d.getMinutes());


                cr.insert(PushContract.CONTENT_URI, values);
            } else {
                return false;
            }
        }
        return true;
    }

}
