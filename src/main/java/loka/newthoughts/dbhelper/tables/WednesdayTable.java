/*
 * Sets the Wednesday table name and schema; the subject operations are handled by
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WednesdayTable extends AbstractTimeTable {

	public static final String TABLE_NAME = "wednesday";
	
	public WednesdayTable(SQLiteDatabase db)
	{
		super(TABLE_NAME, db);
	}
	
	/**
	 * Period is an integer primary key, so only one subject exists per period and a repeat insert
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
	 * Drops and recreates the table, which throws away every Wednesday subject on any version
	 * change.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(WednesdayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
