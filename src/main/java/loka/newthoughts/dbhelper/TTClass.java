package loka.newthoughts.dbhelper;

/**
 * One row of a day table: a period number and its subject.
 */
public class TTClass {

	private int period;
	private String subject;

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}
}
