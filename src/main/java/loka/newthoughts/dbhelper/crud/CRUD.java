/*
 * Runs the SQL for subject tables that are keyed by period number and hold one subject text
 * column. Callers pass the table and column names on every call, so one instance with its single
 * database handle can serve each such table. Reads open a cursor, copy the values out and close it
 * before returning. updateSubject combines getSubject and insertSubject into an insert-or-update.
 */
package loka.newthoughts.dbhelper.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import loka.newthoughts.dbhelper.TTClass;

public class CRUD {
	
	SQLiteDatabase database;
	
	public CRUD(SQLiteDatabase db)
	{
		database = db;
	}
	
	/**
	 * Returns the subject of the first row whose key equals period, or null when no row matches;
	 * updateSubject uses that null to tell whether the row exists.
	 */
	public String getSubject(int period, String TABLE_NAME, String COLUMN_ID, String COLUMN_SUBJECT)
	{
		Cursor cursor = database.query(TABLE_NAME, new String[] {COLUMN_SUBJECT}, 
				COLUMN_ID + "=" + period, null, null, null, null);
		String subject = null;
		if(cursor.moveToFirst())
		{
			subject = cursor.getString(0);
		}
		cursor.close();
		return subject;
	}
	
	public int getAllSubjectsCount(String TABLE_NAME, String[] allColumns)
	{
		Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * An empty table yields an empty list, because isAfterLast is already true and the loop body
	 * never runs.
	 */
	public List<TTClass> getAllSubjects(String TABLE_NAME, String[] allColumns)
	{
		List<TTClass> allSubjects = new ArrayList<TTClass>();
		
		Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, null);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			TTClass ttclass = cursorToTTClass(cursor);
			allSubjects.add(ttclass);
			cursor.moveToNext();
		}
		cursor.close();
		return allSubjects;
	}
	
	/**
	 * Reads by position, so allColumns must list the key first and the subject second.
	 */
	private TTClass cursorToTTClass(Cursor cursor)
	{
		TTClass ttclass = new TTClass();
		ttclass.setPeriod(cursor.getInt(0));
		ttclass.setSubject(cursor.getString(1));
		return ttclass;
	}
	
	public void insertSubject(int period, String subject, String TABLE_NAME, String COLUMN_ID, String COLUMN_SUBJECT)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, period);
		values.put(COLUMN_SUBJECT, subject);
		database.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * For example, updateSubject(3, "Maths", ...) inserts row 3 when getSubject(3) finds nothing,
	 * and otherwise rewrites row 3 in place.
	 */
	public void updateSubject(int p, String s, String TABLE_NAME, String COLUMN_ID, String COLUMN_SUBJECT)
	{
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, p);
		values.put(COLUMN_SUBJECT, s);
		String subject = getSubject(p, TABLE_NAME, COLUMN_ID, COLUMN_SUBJECT);
		if(subject == null)
		{
			insertSubject(p, s, TABLE_NAME, COLUMN_ID, COLUMN_SUBJECT);
		}
		else{
			database.update(TABLE_NAME, values, COLUMN_ID + "=" + p, null);
		}
	}
	
	public void deleteSubject(int p, String TABLE_NAME, String COLUMN_ID)
	{
		database.delete(TABLE_NAME, COLUMN_ID + "=" + p, null);
	}
	
	public void deleteAllSubjects(String TABLE_NAME)
	{
		database.delete(TABLE_NAME, null, null);
	}
}
