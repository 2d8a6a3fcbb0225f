/*
 * Ties the Thursday schedule to its table name and schema, leaving the subject operations to
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ThursdayTable extends AbstractTimeTable {

	public static final String TABLE_NAME = "thursday";
	
	public ThursdayTable(SQLiteDatabase db) {
		super(TABLE_NAME, db);
	}
	
	/**
	 * Period as integer primary key means at most one subject per period, and a duplicate insert
	 * fails.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key, "
			+ COLUMN_SUBJECT + " text not null " + ");";
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, losing all stored Thursday subjects whatever the versions
	 * are.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(ThursdayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
