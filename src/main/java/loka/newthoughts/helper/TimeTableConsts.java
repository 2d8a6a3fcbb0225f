/*
 * Constants shared by the timetable helpers: preference keys and their defaults, the day prefixes
 * that select the per-day tables, the time format and minute arithmetic, and the '...' placeholder
 * for an empty cell.
 */
package loka.newthoughts.helper;

public abstract class TimeTableConsts {
    /**
     * Used with TIME_SEPARATOR, it renders hours and minutes as two-digit HH:MM, so 9 and 5 give
     * 09:05.
     */
    public static final String TIME_FORMAT_STR = "%02d%s%02d";
    public static final String TIME_SEPARATOR = ":";
    public static final String EMPTY_SUBJECT_STR = "...";
    public static final String HASH_STR = "#";
    public static final String PREFS_NAME = "TTPrefsFile";
    public static final String PREF_PERIOD_LENGTH_STR = "PeriodLength";
    public static final String PREF_HOURS_STR = "Hours";
    public static final String PREF_MINUTES_STR = "Minutes";
    public static int DAY_IN_MINUTES = 24 * 60;
    public static final int DEFAULT_PERIOD_LENGTH = 45;
    public static final int DEFAULT_PERIOD_START_HOURS = 10;
    public static final int DEFAULT_PERIOD_START_MINUTES = 0;
    public static final String MONDAY_STR = "Mon";
    public static final String TUESDAY_STR = "Tue";
    public static final String WEDNESDAY_STR = "Wed";
    public static final String THURSDAY_STR = "Thu";
    public static final String FRIDAY_STR = "Fri";
    public static final String SATURDAY_STR = "Sat";
    public static final String SUNDAY_STR = "Sun";
    public static final String NOTIFICATIONS_STATUS = "NotificationStatus";
    public static final String NOTIFICATIONS_SOUND = "NotificationSound";
    public static final int HOUR_IN_MINUTES = 60;
    public static int NUM_PERIODS = 7;

    /**
     * Wraps a length for header display, so "45" gives "(45 min)".
     */
    public static final String formatPeriodLengthMsg(String message) {
        return "(" + message + " min)";
    }
}
