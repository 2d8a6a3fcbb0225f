/*
 * Owns the schema of the period table and offers a per-period API over CRUDPeriod, which also
 * reads this class's column constants directly. Static onCreate and onUpgrade handle the schema.
 * The instance methods forward unchanged, except that counting and listing supply allColumns.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import loka.newthoughts.dbhelper.Period;
import loka.newthoughts.dbhelper.crud.CRUDPeriod;

public class PeriodTable {

	public static final String TABLE_NAME = "period";
	public static final String COLUMN_ID = "period";
	public static final String COLUMN_START_TIME = "startTime";
	public static final String COLUMN_PERIOD_LENGTH = "periodLength";
	
	/**
	 * Each period number is an integer primary key, so it appears at most once, and both text
	 * columns must be set on insert.
	 */
	private static final String DATABASE_CREATE = "create table " 
			+ TABLE_NAME + "(" + COLUMN_ID + " integer primary key, "
			+ COLUMN_START_TIME + " text not null, "
			+ COLUMN_PERIOD_LENGTH + " text not null " + ");";
	
	CRUDPeriod crudPeriod;
	
	public PeriodTable(SQLiteDatabase db)
	{
		crudPeriod = new CRUDPeriod(db);
	}
	
	/**
	 * Keep this order: cursorToPeriod reads id, start time and length from positions 0, 1 and 2.
	 */
	protected String[] allColumns = { COLUMN_ID, COLUMN_START_TIME, COLUMN_PERIOD_LENGTH };
	
	public static void onCreate(SQLiteDatabase database)
	{
		database.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Drops and recreates the table, discarding all periods regardless of the versions passed.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		Log.w(MondayTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
	
	public void insertPeriod(int period, String startTime, String periodLength)
	{
		crudPeriod.insertPeriod(period, startTime, periodLength);
	}
	
	public void deletePeriod(int period)
	{
		crudPeriod.deletePeriod(period);
	}
	
	/**
	 * Inserts the period when it is missing, whereas updatePeriodStartTime and updatePeriodLength
	 * leave a missing period absent.
	 */
	public void updatePeriod(int period, String startTime, String periodLength)
	{
		crudPeriod.updatePeriod(period, startTime, periodLength);
	}
	
	public Period getPeriod(int period)
	{
		return crudPeriod.getPeriod(period);
	}
	
	public void updatePeriodStartTime(int period, String startTime)
	{
		crudPeriod.updatePeriodStartTime(period, startTime);
	}
	
	public void updatePeriodLength(int period, String periodLength)
	{
		crudPeriod.updatePeriodLength(period, periodLength);
	}
	
	public int getAllPeriodsCount()
	{
		return crudPeriod.getAllPeriodsCount(allColumns);
	}
	
	public List<Period> getAllPeriods()
	{
		return crudPeriod.getAllPeriods(allColumns);
	}
	
	public String getStartTime(int period)
	{
		return crudPeriod.getStartTime(period);
	}
	
	public String getPeriodLength(int period)
	{
		return crudPeriod.getPeriodLength(period);
	}
	
}
