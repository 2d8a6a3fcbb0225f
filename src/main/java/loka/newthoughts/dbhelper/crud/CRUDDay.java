/*
 * Reads and writes a table of day names through one database handle, using table and column names
 * supplied by the caller.
 */
package loka.newthoughts.dbhelper.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CRUDDay {
	
	SQLiteDatabase database;
	
	public CRUDDay(SQLiteDatabase db)
	{
		database = db;
	}
	
	/**
	 * Takes the day from cursor position 1, so allColumns must put the day column second; an empty
	 * table gives an empty list.
	 */
	public List<String> getAllDays(String TABLE_NAME, String[] allColumns)
	{
		List<String> allDays = new ArrayList<String>();
		Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			String day = cursor.getString(1);
			allDays.add(day);
			cursor.moveToNext();
		}
		cursor.close();
		return allDays;
	}
	
	public void deleteAllDays(String TABLE_NAME)
	{
		database.delete(TABLE_NAME, null, null);
	}
	
	/**
	 * Binds day as an argument rather than splicing it into the clause, and removes every row
	 * holding that text.
	 */
	public void deleteDay(String TABLE_NAME, String COLUMN_DAY, String day)
	{
		database.delete(TABLE_NAME, COLUMN_DAY + "=?", new String[] { String.valueOf(day) });
	}
	
	public void insertDay(String day, String TABLE_NAME, String COLUMN_DAY)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_DAY, day);
		database.insert(TABLE_NAME, null, values);
	}

}
