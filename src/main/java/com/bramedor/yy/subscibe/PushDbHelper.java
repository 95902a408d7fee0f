/*
 * Creates and versions the SQLite database behind the push provider, with one push table; any
 * version change drops and rebuilds that table, so stored rows are lost.
 */
package com.bramedor.yy.subscibe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PushDbHelper extends SQLiteOpenHelper {

	public PushDbHelper(Context context) {
		// Version 5; raising this number runs onUpgrade, which wipes the push table.
		super(context, "wowenwenpush.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The provider's default query order sorts on the separate date columns; refresh holds the
		// text given at save time.
		String pushSql = "CREATE TABLE push (_id INTEGER PRIMARY KEY,"
				+ "type TEXT, "
				+ "key TEXT, "
				+ "content TEXT, "
				+ "hour INTEGER, "
				+ "minutes INTEGER, "
				+ "day INTEGER, "
				+ "month INTEGER, "
				+ "year INTEGER, "
				+ "refresh DATETIME"
				+ ");";
				
		db.execSQL(pushSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS push");
		onCreate(db);
	}
}
