/*
 * Owns the schema of a table of day names and forwards reads, inserts and deletes of days to
 * CRUDDay with its fixed table and column names.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import loka.newthoughts.dbhelper.crud.CRUDDay;

public class DaysOnly {

	public static final String TABLE_NAME = "DaysOnly";
	public static final String COLUMN_DAY = "day";
	public static final String COLUMN_ID = "dayId";
	
	/**
	 * SQLite assigns dayId on insert, and day has no unique constraint, so the same name can be
	 * stored more than once.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement " 
			+ ", " + COLUMN_DAY + " text not null " + ");";
	
	CRUDDay crudDay;
	
	public DaysOnly(SQLiteDatabase db)
	{
		crudDay = new CRUDDay(db);
	}
	
	/**
	 * Keep this order: CRUDDay reads the day from position 1.
	 */
	protected String[] allColumns = { COLUMN_ID, COLUMN_DAY };
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, discarding every stored day whatever the two version numbers
	 * are.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(DaysOnly.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
	
	public List<String> getAllDays()
	{
		return crudDay.getAllDays(TABLE_NAME, allColumns);
	}
	
	public void deleteAllDays()
	{
		crudDay.deleteAllDays(TABLE_NAME);
	}
	
	public void deleteDay(String day)
	{
		crudDay.deleteDay(TABLE_NAME, COLUMN_DAY, day);
	}
	
	public void insertDay(String day)
	{
		crudDay.insertDay(day, TABLE_NAME, COLUMN_DAY);
	}
	
	
}
