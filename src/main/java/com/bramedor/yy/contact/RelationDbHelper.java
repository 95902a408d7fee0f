package com.bramedor.yy.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens contact_relation.db at version 1 and creates the relation table on first use.
 */
class RelationDbHelper extends SQLiteOpenHelper {

	private static final String CONTACT_RELATION_DB = "contact_relation.db";
	private static final int DB_VERSION_1 = 1;

	final RelationDatabase owner;

	public RelationDbHelper(RelationDatabase owner, Context context) {
		super(context, CONTACT_RELATION_DB, null, DB_VERSION_1);
		this.owner=owner;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite gives the column declared "long" integer affinity, so ids are stored as integers.
		db.execSQL("create table if not exists relation"
				+ "(_id integer primary key autoincrement, contact_id long, sogou_nickname varchar)");
	}

	/**
	 * Empty: raising the version would run this and leave the existing schema and rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
