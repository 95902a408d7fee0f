/*
 * A content provider over the single push table, serving either the whole table or one row by id.
 * Each operation takes a database from the helper made in onCreate and matches the URI against the
 * two registered patterns. After a write it notifies observers of that URI. Inserts accept only
 * the table URI and updates only a row URI, while deletes and queries accept both.
 */
package com.bramedor.yy.subscibe;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.bramedor.yy.util.Logger;

/**
 * <p>subscibe provider!</p>
 */
public class subscibeProvider extends ContentProvider {

    private static final String AUTHORITY = "com.bramedor.yy.subscibe.subscibeProvider";
    private static final String BASE_PATH = "push";

    private static final UriMatcher URI_MATCHER;

    static {
        // Code 1 is the table path and code 2 is push/<digits>; any other URI gives NO_MATCH and
        // reaches a default branch that throws.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, BASE_PATH, 1);
        URI_MATCHER.addURI(AUTHORITY, BASE_PATH + "/#", 2);
    }

    /**
     * Set in onCreate; every operation uses it.
     */
    private SQLiteOpenHelper dbHelper;


    @Override
    public int delete(Uri url, String where, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int count;

        switch (URI_MATCHER.match(url)) {
            case 1:
                count = db.delete("push", where, selectionArgs);
                break;
            case 2:
                String segment = url.getPathSegments().get(1);
                long rowId = Long.parseLong(segment);
                // A caller's where clause is ANDed with the id filter: where "type=?" becomes
                // "_id=7 AND (type=?)".
                if ((where == null) || (where.length() == 0))
                    where = "_id=" + segment;
                else {
                    where = "_id=" + segment + " AND (" + where + ")";
                }
                count = db.delete("push", where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + url);
        }

        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }


    @Override
    public String getType(Uri url) {
        // No MIME type is reported for either URI.
        return null;
    }


    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        if (URI_MATCHER.match(url) != 1) {
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues(initialValues);

        long rowId = db.insert("push", "", values);
        // SQLiteDatabase.insert returns -1 on failure, and that becomes an SQLException here.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + url);
        }
        Logger.debug("YY push debug", "push rowId = " + rowId);

        // Returns the new row URI, e.g. …/push/12, which matches code 2.
        Uri uri = ContentUris.withAppendedId(PushContract.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }


    @Override
    public boolean onCreate() {
        this.dbHelper = new PushDbHelper(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(url)) {
            case 1:
                qb.setTables("push");
                break;
            case 2:
                qb.setTables("push");
                // appendWhere text is ANDed with any selection, giving _id=<segment>.
                qb.appendWhere("_id=");
                qb.appendWhere(url.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        if ((sortOrder == null) || (sortOrder.length() == 0)) {
            // ASC applies only to minutes; the other columns use SQLite's default ascending order.
            sortOrder = "year, month, day, hour, minutes ASC";
        }

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor c = qb.query(db, projectionIn, selection, selectionArgs, null, null, sortOrder);


        if (c == null)
            Logger.debug("YY push debug", "push.query: failed");
        else {
            // The cursor watches the query URI, so a notifyChange on it tells the cursor's
            // observers the data changed.
            c.setNotificationUri(getContext().getContentResolver(), url);
        }

        return c;
    }


    @Override
    public int update(Uri url, ContentValues initialValues, String where, String[] whereArgs) {
        int count = 0;
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        switch (match) {
            case 2:
                String segment = url.getPathSegments().get(1);
                long rowId = Long.parseLong(segment);
                // Only the id from the URI selects the row; the where and whereArgs arguments are
                // not used in this branch.
                count = db.update("push", initialValues, "_id=" + rowId, null);

                Logger.debug("YY push debug", "*** notifyChange() rowId: " + rowId + " url " + url);

                // The row URI is notified even when the update matched no row.
                getContext().getContentResolver().notifyChange(url, null);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + url);
        }

        return count;
    }
}
