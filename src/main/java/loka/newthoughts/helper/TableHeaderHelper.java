/*
 * Builds and updates the timetable's header row: a '#' fragment, then one HeaderFragment per
 * period showing its start time and length. Each fragment is added to the fragment container
 * tagged with its period number. Periods are chained, each starting when the previous one ends,
 * and their times are kept in PeriodTable.
 */
package loka.newthoughts.helper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.timetable.HeaderFragment;
import loka.newthoughts.timetable.R;

public class TableHeaderHelper extends  TableHeader {

    public TableHeaderHelper(Context context, SQLiteDatabase database){
        this.database = database;
        this.context = context;
    }

    /**
     * Builds a period header with its number, start time and length. TableBodyHelper.appendPeriod
     * also calls it.
     */
    protected HeaderFragment createHeaderFragment(int counter, String startTime, String pLength) {
        HeaderFragment newFragment = new HeaderFragment();
        newFragment.setCurrentPeriod(String.valueOf(counter));
        newFragment.setStartTime(startTime);
        newFragment.setPeriodLength(pLength);
        return newFragment;
    }

    /**
     * Builds a header with a label only, used for the '#' corner cell.
     */
    private HeaderFragment createHeaderFragment(String header) {
        HeaderFragment newFragment = new HeaderFragment();
        newFragment.setCurrentPeriod(header);
        return newFragment;
    }

    /**
     * Gives every period in row 0 a length of periodLength and starts them back to back from
     * hour:minutes, saving each to PeriodTable. For example, 10:00 with 45 minutes gives 10:00,
     * 10:45, 11:30. Child i is period i because child 0 is the corner cell.
     */
    public void updateHeaders(TableLayout parent, int periodLength, int hour, int minutes) {
        TableRow tableRowDay = (TableRow) parent.getChildAt(0);
        for (int i = 1; i < tableRowDay.getChildCount(); i++) {
            View view = tableRowDay.getChildAt(i);
            TextView startTimeTv = (TextView) view.findViewById(R.id.startTimeId);
            String timeFormat = String.format(TimeTableConsts.TIME_FORMAT_STR,
                    hour, TimeTableConsts.TIME_SEPARATOR, minutes);
            startTimeTv.setText(timeFormat);
            TextView periodLengthTv = (TextView) view.findViewById(R.id.periodLengthId);
            periodLengthTv.setText(TimeTableConsts.formatPeriodLengthMsg(String.valueOf(periodLength)));

            PeriodTable periodTable = new PeriodTable(database);
            periodTable.updatePeriod(i, timeFormat, String.valueOf(periodLength));
            int totalMinutes = (hour * TimeTableConsts.HOUR_IN_MINUTES) + minutes + periodLength;
            hour = totalMinutes / TimeTableConsts.HOUR_IN_MINUTES;
            minutes = totalMinutes % TimeTableConsts.HOUR_IN_MINUTES;
        }
    }

    /**
     * Adds the '#' header and periods 1..numofPeriods in one fragment transaction. For a new
     * timetable, each period uses the length and start from SharedPreferences and is inserted into
     * PeriodTable; for a saved timetable, each period is read back from PeriodTable. At the first
     * period ending past 24:00, a toast is shown and the loop stops, so that period and all later
     * ones get no header.
     */
    public void createHeaders(int numofPeriods, FragmentManager fragMgr, SharedPreferences settings) {
        String periodLength = settings.getString(TimeTableConsts.PREF_PERIOD_LENGTH_STR,
                String.valueOf(TimeTableConsts.DEFAULT_PERIOD_LENGTH));
        // An empty stored length would fail to parse, so it falls back to the default of 45.
        if (periodLength.equals("")) {
            periodLength = String.valueOf(TimeTableConsts.DEFAULT_PERIOD_LENGTH);
        }
        int pLength = Integer.parseInt(periodLength);

        int hours = settings.getInt(TimeTableConsts.PREF_HOURS_STR,
                TimeTableConsts.DEFAULT_PERIOD_START_HOURS);
        int minutes = settings.getInt(TimeTableConsts.PREF_MINUTES_STR,
                TimeTableConsts.DEFAULT_PERIOD_START_MINUTES);
        int num = 0;

        // num is the loop's exclusive bound, so 7 periods give 8. With 0 periods, num stays 0 and
        // the loop does not run.
        if (numofPeriods != 0) {
            num = numofPeriods + 1;
        }
        FragmentTransaction fragTransaction = fragMgr.beginTransaction();
        Fragment fragment = fragMgr.findFragmentByTag(TimeTableConsts.HASH_STR);
        if (fragment != null) {
            fragTransaction.detach(fragment);
        }
        fragTransaction.add(R.id.fragment_container, createHeaderFragment(TimeTableConsts.HASH_STR),
                TimeTableConsts.HASH_STR);
        int totalMinutes = 0;

        String startTime;

        for (int i = 1; i < num; i++) {

            PeriodTable periodTable = new PeriodTable(database);
            if (newTimeTable) {
                startTime = String.format(TimeTableConsts.TIME_FORMAT_STR,
                        hours, TimeTableConsts.TIME_SEPARATOR, minutes);
            } else {
                // For saved tables, the shown start and length come from the table, and the
                // running clock below advances from them.
                startTime = periodTable.getStartTime(i);
                periodLength = periodTable.getPeriodLength(i);
                String[] savedStart = startTime.split(TimeTableConsts.TIME_SEPARATOR);
                hours = Integer.parseInt(savedStart[0]);
                minutes = Integer.parseInt(savedStart[1]);
                pLength = Integer.parseInt(periodLength);
            }
            Fragment newFrag = fragMgr.findFragmentByTag(String.valueOf(i));
            if (newFrag != null) {
                fragTransaction.detach(newFrag);
            }
            // Moves the clock to this period's end, which is the next period's start in a new
            // timetable. For example, 10:00 + 45 gives 645 minutes, which is 10:45.
            totalMinutes = (hours * TimeTableConsts.HOUR_IN_MINUTES) + minutes + pLength;
            hours = totalMinutes / TimeTableConsts.HOUR_IN_MINUTES;
            minutes = totalMinutes % TimeTableConsts.HOUR_IN_MINUTES;

            // The check runs before the insert and add, so the overflowing period is neither
            // stored nor shown.
            if (totalMinutes > TimeTableConsts.DAY_IN_MINUTES) {
                Toast.makeText(context, context.getString(R.string.action_exceed_error_msg) + i, Toast.LENGTH_SHORT).show();
                break;
            }
            if (newTimeTable) {
                periodTable.insertPeriod(i, startTime, periodLength);
            }
            fragTransaction.add(R.id.fragment_container,
                    createHeaderFragment(i, startTime, periodLength), String.valueOf(i));
        }
        fragTransaction.commit();
    }
}
