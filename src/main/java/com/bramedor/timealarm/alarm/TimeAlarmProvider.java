/*
 * Serves the "timealarms" SQLite table, opened through AlarmDatabaseHelper in onCreate, at two URI
 * forms: "timealarm" for the whole table and "timealarm/#" for one row by id. Query, insert,
 * delete and update each resolve the URI with uriMatcher first and reject forms they don't handle.
 * Each successful write calls notifyChange, and query cursors register for notification on their
 * URI.
 */
package com.bramedor.timealarm.alarm;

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
import android.text.TextUtils;

import com.bramedor.yy.util.Logger;

public class TimeAlarmProvider extends ContentProvider {

	private static final int DB_ITEM = 1;
	private static final int DB_ITEM_ID = 2;

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.bramedor.yy.alarm.TimeAlarmProvider",
				"timealarm", DB_ITEM);
		uriMatcher.addURI("com.bramedor.yy.alarm.TimeAlarmProvider",
				"timealarm/#", DB_ITEM_ID);
	}

	private SQLiteOpenHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		case DB_ITEM:
			count = db.delete("timealarms", selection, selectionArgs);
			break;

		case DB_ITEM_ID:
			// In "timealarm/#" the id is path segment 1, after "timealarm".
			String segment = uri.getPathSegments().get(1);
			// validates that the segment is a number
			Long.parseLong(segment);
			// Example: segment "5" and selection "enabled=1" give "_id=5 AND (enabled=1)". The
			// parentheses keep an OR in the caller's selection inside the id filter.
			if (TextUtils.isEmpty(selection)) {
				selection = "_id=" + segment;
			} else {
				selection = "_id=" + segment + " AND (" + selection + ")";
			}
			count = db.delete("timealarms", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + uri);
		}

		// Notifies even when zero rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		// Validate the requested uri
		if (uriMatcher.match(uri) != DB_ITEM) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}

		ContentValues valuesAlarm = new ContentValues(values);
		// "message" is the null-column hack: with empty values SQLite still inserts a row and sets
		// message to NULL.
		long rowId = dbHelper.getWritableDatabase().insert("timealarms",
				"message", valuesAlarm);

		// SQLiteDatabase.insert returns -1 on failure.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}

		Logger.debug("YY alarm debug", "Added alarm rowId = " + rowId);

		// The returned URI is built from AlarmColumns.CONTENT_URI plus the new row id, not from
		// the incoming URI, and that is the URI notified.
		Uri newUri = ContentUris.withAppendedId(AlarmColumns.CONTENT_URI,
				rowId);
		getContext().getContentResolver().notifyChange(newUri, null);

		return newUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new AlarmDatabaseHelper(this.getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qbuilder = new SQLiteQueryBuilder();
		Cursor ret;
		switch (uriMatcher.match(uri)) {
		case DB_ITEM:
			qbuilder.setTables("timealarms");
			break;

		case DB_ITEM_ID:
			qbuilder.setTables("timealarms");
			// SQLiteQueryBuilder ANDs this id clause with any caller selection passed to query
			// below.
			qbuilder.appendWhere("_id=");
			qbuilder.appendWhere(uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		if (sortOrder == null || sortOrder.length() == 0) {
			// Sorts by date, then time. Every key is ascending, since SQL sorts ascending by
			// default.
			sortOrder = "year, month, day, hour, minutes ASC";
		}

		ret = qbuilder.query(dbHelper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);

		if (ret == null) {
			Logger.debug("YY alarm debug", "Alarms.query: failed");
		} else {
			// Ties the cursor to the notifyChange calls made by the write methods for this URI.
			ret.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		long alarmId;
		int matchedId = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (matchedId) {
		// Only single-row updates are served. The caller's selection and selectionArgs are
		// replaced by the id, so extra filters are ignored.
		case DB_ITEM_ID:
			alarmId = Long.parseLong(uri.getPathSegments().get(1));
			selection = "_id=" + alarmId;
			selectionArgs = null;
			int result = db.update("timealarms", values, selection,
					selectionArgs);
			Logger.debug("YY alarm debug", "*** notifyChange() rowId: "
					+ alarmId + " url " + uri);
			getContext().getContentResolver().notifyChange(uri, null);
			return result;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}
	}

}
