/*
 * Declares the subject operations and the shared column names that every day table uses.
 */
package loka.newthoughts.dbhelper.tables;

public interface TimeTable {
	
	public String getSubject(int period);
	
	public void insertSubject(int period, String subject);
	
	public void updateSubject(int period, String subject);
	
	public void deleteSubject(int period);
	
	public void deleteAllSubjects();
	
	public final static String COLUMN_ID = "period";
	public final static String COLUMN_SUBJECT = "subject";
	
	
	/**
	 * Key first, subject second, matching the positions CRUD reads.
	 */
	public final static String[] allColumns = { COLUMN_ID, COLUMN_SUBJECT };
	

}
