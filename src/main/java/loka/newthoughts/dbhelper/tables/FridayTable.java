/*
 * Gives the Friday schedule its table name and schema; the subject operations come from
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FridayTable extends AbstractTimeTable {

	public static final String TABLE_NAME = "friday";
	
	public FridayTable(SQLiteDatabase db) {
		super(TABLE_NAME, db);
	}

	/**
	 * The period column is an integer primary key, so each period appears at most once and
	 * inserting an existing one fails.
	 */
	private static final String DATABASE_CREATE = "create table " 
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key, "
			+ " " + COLUMN_SUBJECT + " text not null " + ");";
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, which loses all Friday subjects.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(FridayTable.class.getName(), "Upgrading database from version " + 
				+ oldVersion + " to " + newVersion 
				+ ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
