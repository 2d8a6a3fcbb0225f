/*
 * Stores and reads period rows, each keyed by period number with a start time and a length kept as
 * text, using the fixed names from PeriodTable. The single-value getters return null when the row
 * is missing, and updatePeriod relies on that to choose between insert and update. The two partial
 * updates change only rows that already exist. cursorToPeriod turns full rows into Period objects
 * for getAllPeriods.
 */
package loka.newthoughts.dbhelper.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import loka.newthoughts.dbhelper.Period;
import loka.newthoughts.dbhelper.tables.PeriodTable;

public class CRUDPeriod {
	
	SQLiteDatabase database;
	
	public CRUDPeriod(SQLiteDatabase db)
	{
		database = db;
	}
	
	public void insertPeriod(int period, String startTime, String periodLength)
	{
		ContentValues values = new ContentValues();
		values.put(PeriodTable.COLUMN_ID, period);
		values.put(PeriodTable.COLUMN_START_TIME, startTime);
		values.put(PeriodTable.COLUMN_PERIOD_LENGTH, periodLength);
		database.insert(PeriodTable.TABLE_NAME, null, values);
	}
	
	public void deletePeriod(int period)
	{
		database.delete(PeriodTable.TABLE_NAME, PeriodTable.COLUMN_ID + "=" + period, null);
	}
	
	/**
	 * Acts as insert-or-update: with no row for period 4, updatePeriod(4, "09:00", "45") inserts
	 * one, and with an existing row it overwrites both text columns.
	 */
	public void updatePeriod(int period, String startTime, String periodLength)
	{
		ContentValues values = new ContentValues();
		values.put(PeriodTable.COLUMN_ID, period);
		values.put(PeriodTable.COLUMN_START_TIME, startTime);
		values.put(PeriodTable.COLUMN_PERIOD_LENGTH, periodLength);
		
		// getPeriod never returns null, so check whether the row exists
		String existingStart = getStartTime(period);
		
		if(existingStart == null)
		{
			insertPeriod(period, startTime, periodLength);
		}
		else
		{
			database.update(PeriodTable.TABLE_NAME, values, PeriodTable.COLUMN_ID + "=" + period, null);
		}
	}
	
	/**
	 * When no row matches, the returned Period keeps the values its constructor set, so a missing
	 * row can't be detected by a null result.
	 */
	public Period getPeriod(int period)
	{
		Period per = new Period();
		Cursor cursor = database.query(PeriodTable.TABLE_NAME, new String[] {
				PeriodTable.COLUMN_START_TIME,
				PeriodTable.COLUMN_PERIOD_LENGTH
		}, PeriodTable.COLUMN_ID + "=" + period, null, null, null, null);
		
		if(cursor.moveToFirst())
		{
			per.setStartTime(cursor.getString(0));
			per.setPeriodLength(cursor.getString(1));
		}
		cursor.close();
		return per;
	}
	
	/**
	 * Changes only the start time; if no row has this period, the update matches nothing and no
	 * row is created, unlike updatePeriod.
	 */
	public void updatePeriodStartTime(int period, String startTime)
	{
		ContentValues values = new ContentValues();
		values.put(PeriodTable.COLUMN_START_TIME, startTime);
		values.put(PeriodTable.COLUMN_ID, period);
		Period p = getPeriod(period);
		if(p != null)
		{
			database.update(PeriodTable.TABLE_NAME, values, PeriodTable.COLUMN_ID + "=" + period, null);
		}
	}
	
	/**
	 * Works like updatePeriodStartTime but for the length column; a missing period stays missing.
	 */
	public void updatePeriodLength(int period, String periodLength)
	{
		ContentValues values = new ContentValues();
		values.put(PeriodTable.COLUMN_PERIOD_LENGTH, periodLength);
		values.put(PeriodTable.COLUMN_ID, period);
		Period p = getPeriod(period);
		if(p != null)
		{
			database.update(PeriodTable.TABLE_NAME, values, PeriodTable.COLUMN_ID + "=" + period, null);
		}
	}
	
	public int getAllPeriodsCount(String[] allColumns)
	{
		Cursor cursor = database.query(PeriodTable.TABLE_NAME, allColumns, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * An empty table yields an empty list, because the cursor starts past its last row.
	 */
	public List<Period> getAllPeriods(String[] allColumns)
	{
		List<Period> allPeriods = new ArrayList<Period>();
		Cursor cursor = database.query(PeriodTable.TABLE_NAME, allColumns, null, null, null, null, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			Period per = cursorToPeriod(cursor);
			allPeriods.add(per);
			cursor.moveToNext();
		}
		cursor.close();
		return allPeriods;
	}
	
	/**
	 * Reads by position, so allColumns must be ordered id, start time, length, as PeriodTable
	 * supplies them.
	 */
	private Period cursorToPeriod(Cursor cursor)
	{
		Period per = new Period();
		per.setPeriod(cursor.getInt(0));
		per.setStartTime(cursor.getString(1));
		per.setPeriodLength(cursor.getString(2));
		return per;
	}

	/**
	 * Returns null when no row has this period; the column is declared not null, so null here
	 * means the row is absent.
	 */
	public String getStartTime(int period) {
		Cursor cursor = database.query(PeriodTable.TABLE_NAME, new String[] {
				PeriodTable.COLUMN_START_TIME
		}, PeriodTable.COLUMN_ID + "=" + period, null, null, null, null);
		
		String startTime = null;
		if(cursor.moveToFirst())
		{
			startTime = cursor.getString(0);
		}
		cursor.close();
		return startTime;
	}

	/**
	 * Returns null when the period has no row.
	 */
	public String getPeriodLength(int period) {
		Cursor cursor = database.query(PeriodTable.TABLE_NAME, new String[] {
				PeriodTable.COLUMN_PERIOD_LENGTH
		}, PeriodTable.COLUMN_ID + "=" + period, null, null, null, null);
		
		String periodLength = null;
		if(cursor.moveToFirst())
		{
			periodLength = cursor.getString(0);
		}
		cursor.close();
		return periodLength;
	}

}
