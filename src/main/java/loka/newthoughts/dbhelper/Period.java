package loka.newthoughts.dbhelper;

/**
 * One row of the period table: the period number, its start time as "HH:mm" and its length in
 * minutes as text.
 */
public class Period {

	private int period;
	private String startTime;
	private String periodLength;

	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public String getPeriodLength()
	{
		return periodLength;
	}

	public void setPeriodLength(String periodLength)
	{
		this.periodLength = periodLength;
	}
}
