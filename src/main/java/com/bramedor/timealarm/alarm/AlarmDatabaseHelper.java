/*
 * Opens the SQLite database of alarms at schema version 6. onCreate builds the full timealarms
 * table. On upgrade, versions before 5 drop and recreate the table, losing all rows, while version
 * 5 gains three columns and each non-silent alarm gets its alert title from a lookup of its
 * ringtone URI.
 */
package com.bramedor.timealarm.alarm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class AlarmDatabaseHelper extends SQLiteOpenHelper {
	
	private Context context;

	public AlarmDatabaseHelper(Context context) {
		super(context,
				"wowenwenalarm.db",
				null, 6);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here must stay in step with AlarmColumns.COLUMNS and the indexes in
		// TimeAlarm(Cursor).
		db.execSQL("CREATE TABLE timealarms (" + "_id" + " INTEGER PRIMARY KEY,"
				+ "hour INTEGER, minutes INTEGER, day INTEGER, month INTEGER, year INTEGER, daysofweek INTEGER,"
				+ " daysofmonth INTGER, daysofyear INTGER, alarmtime INTEGER, repeat INTEGER, enabled INTEGER,"
				+ " vibrate INTEGER, message TEXT, alert TEXT, sweekday INTEGER,"
				+ "type INTEGER DEFAULT 0,"
				+ "alert_title TEXT,"
				+ "alert_delay INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 5) {
			db.execSQL("DROP TABLE IF EXISTS timealarms");
			onCreate(db);
		} else if (oldVersion < 6) {
			// Add the new columns and fill in the alert titles from the ringtone provider
			db.execSQL("ALTER TABLE timealarms ADD COLUMN type INTEGER DEFAULT 0");
			// ALTER TABLE appends, so type, alert_title and alert_delay land at indexes 16 to 18,
			// where TimeAlarm(Cursor) expects them; the defaults give existing rows a type and
			// delay of 0.
			db.execSQL("ALTER TABLE timealarms ADD COLUMN alert_title TEXT");
			db.execSQL("ALTER TABLE timealarms ADD COLUMN alert_delay INTEGER DEFAULT 0");
			
			Cursor c = db.rawQuery("SELECT * FROM timealarms", null);
			List alarms = new ArrayList();
			for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
				TimeAlarm alarm = new TimeAlarm(c);
				if(alarm.alertUri != null){
					Cursor c2 = context.getContentResolver().query(alarm.alertUri, null, null, null, null);
					if(c2 != null){
						if(c2.moveToFirst()){
							alarm.alertTitle = c2.getString(2);
						}
						c2.close();
					}
				}
				alarms.add(alarm);
			}
			c.close();
			
			// Rows are gathered first and written back only after the read cursor is closed.
			for(TimeAlarm alarm : (List<TimeAlarm>)alarms){
				db.update("timealarms", AlarmScheduler.toContentValues(alarm), "_id = ?", new String[]{"" + alarm.id});
			}
		}

	}
}
