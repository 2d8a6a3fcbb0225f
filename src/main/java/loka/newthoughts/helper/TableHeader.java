/*
 * Base for the table helpers. It holds the context and database that subclasses set in their
 * constructors, and maps a day string to that day's TimeTable. The static newTimeTable flag is
 * shared by every helper and selects between writing newly built rows to the database and reading
 * saved ones.
 */
package loka.newthoughts.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import loka.newthoughts.dbhelper.tables.FridayTable;
import loka.newthoughts.dbhelper.tables.MondayTable;
import loka.newthoughts.dbhelper.tables.SaturdayTable;
import loka.newthoughts.dbhelper.tables.SundayTable;
import loka.newthoughts.dbhelper.tables.ThursdayTable;
import loka.newthoughts.dbhelper.tables.TimeTable;
import loka.newthoughts.dbhelper.tables.TuesdayTable;
import loka.newthoughts.dbhelper.tables.WednesdayTable;

public abstract class TableHeader {
    protected SQLiteDatabase database;
    protected Context context;
    public static boolean newTimeTable;

    /**
     * Matching is by prefix, so "Mon" and a tag such as "Mon:3" both give a MondayTable. A string
     * with none of the seven prefixes gives null. Each call builds a new table object.
     */
    public TimeTable getTimeTable(String day) {
        TimeTable timeTable = null;

        if (day.startsWith(TimeTableConsts.MONDAY_STR)) {
            timeTable = new MondayTable(database);
        } else if (day.startsWith(TimeTableConsts.TUESDAY_STR)) {
            timeTable = new TuesdayTable(database);
        } else if (day.startsWith(TimeTableConsts.WEDNESDAY_STR)) {
            timeTable = new WednesdayTable(database);
        } else if (day.startsWith(TimeTableConsts.THURSDAY_STR)) {
            timeTable = new ThursdayTable(database);
        } else if (day.startsWith(TimeTableConsts.FRIDAY_STR)) {
            timeTable = new FridayTable(database);
        } else if (day.startsWith(TimeTableConsts.SATURDAY_STR)) {
            timeTable = new SaturdayTable(database);
        } else if (day.startsWith(TimeTableConsts.SUNDAY_STR)) {
            timeTable = new SundayTable(database);
        }
        return timeTable;
    }
}
