/*
 * Names the Tuesday table and defines its schema, while the subject operations are inherited from
 * AbstractTimeTable.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TuesdayTable extends AbstractTimeTable{

	public static final String TABLE_NAME = "tuesday";

	public TuesdayTable(SQLiteDatabase database) {
		super(TABLE_NAME, database);
	}
	
	/**
	 * With period as the integer primary key, each period holds one subject and inserting an
	 * existing period fails.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key, "
			+ COLUMN_SUBJECT + " text not null " + ");";
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, discarding all Tuesday rows whatever the two versions are.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(TuesdayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
