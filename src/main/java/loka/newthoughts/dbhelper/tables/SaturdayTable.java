/*
 * Binds the Saturday schedule to its own table and schema, reusing the subject operations of
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SaturdayTable extends AbstractTimeTable {

	public static final String TABLE_NAME = "saturday";

	public SaturdayTable(SQLiteDatabase db) {
		super(TABLE_NAME, db);
	}

	
	/**
	 * Period is the integer primary key, so a period holds one subject and a second insert for it
	 * fails.
	 */
	private static final String DATABASE_CREATE = "create table " 
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key " 
			+ ", " + COLUMN_SUBJECT + " text not null " + ");";
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, wiping all Saturday subjects whatever the version numbers.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(SaturdayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
