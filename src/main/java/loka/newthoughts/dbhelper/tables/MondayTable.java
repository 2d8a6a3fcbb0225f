/*
 * Supplies the Monday table name and schema; the subject reads and writes are inherited from
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MondayTable extends AbstractTimeTable {

	public static final String TABLE_NAME = "monday";
	
	/**
	 * Making period the integer primary key allows one subject per period, and subject must be
	 * non-null.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" 
			+ COLUMN_ID + " integer primary key, " 
			+ COLUMN_SUBJECT + " text not null " + ");";
	
	public MondayTable(SQLiteDatabase db)
	{
		super(TABLE_NAME, db);
	}

	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, discarding every Monday row regardless of version.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(MondayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
