/*
 * Provides the Sunday table name and schema; all subject handling is inherited from
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SundayTable extends AbstractTimeTable {

	public static final String TABLE_NAME = "sunday";
	
	public SundayTable(SQLiteDatabase db) {
		super(TABLE_NAME, db);
	}
	
	/**
	 * An integer primary key on period keeps one row per period, and subject can't be null.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key, "
			+ COLUMN_SUBJECT + " text not null " + ");";
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, so every Sunday row is lost on any version change.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(SundayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
