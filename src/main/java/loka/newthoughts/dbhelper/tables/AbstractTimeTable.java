/*
 * Implements the subject operations for a one-table-per-day schedule. Each call is forwarded to a
 * CRUD helper with the stored table name and the shared period and subject column names, so each
 * subclass supplies only its table name and schema.
 */
package loka.newthoughts.dbhelper.tables;

import android.database.sqlite.SQLiteDatabase;

import loka.newthoughts.dbhelper.crud.CRUD;

public abstract class AbstractTimeTable implements TimeTable {

	protected CRUD crud;
	protected String tableName;

	public AbstractTimeTable(String tableName, SQLiteDatabase db)
	{
		crud = new CRUD(db);
		this.tableName = tableName;
	}
	
	@Override
	public String getSubject(int period) {
		return crud.getSubject(period, tableName, COLUMN_ID, COLUMN_SUBJECT);
	}

	@Override
	public void insertSubject(int period, String subject) {
		crud.insertSubject(period, subject, tableName, COLUMN_ID, COLUMN_SUBJECT);
		
	}

	@Override
	public void updateSubject(int period, String subject) {
		crud.updateSubject(period, subject, tableName, COLUMN_ID, COLUMN_SUBJECT);
		
	}

	@Override
	public void deleteSubject(int period) {
		crud.deleteSubject(period, tableName, COLUMN_ID);
		
	}

	@Override
	public void deleteAllSubjects() {
		crud.deleteAllSubjects(tableName);
		
	}

}
