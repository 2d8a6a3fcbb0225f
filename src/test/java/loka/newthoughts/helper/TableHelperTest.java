/*
 * Exercises TableHeaderHelper and TableBodyHelper against the table MainActivity builds, where row
 * 0 holds the header cells (a label cell plus one per period) and each later row a day. start()
 * launches the activity, drains the main looper and makes a body helper on the activity's
 * database; cells() counts the children of one row. The tests check where headers stop near
 * midnight, that a period that would end past midnight is refused without any write, that removing
 * a period trims only matching rows, and how day ranges wrap.
 */
package loka.newthoughts.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import loka.newthoughts.dbhelper.tables.MondayTable;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.dbhelper.tables.TuesdayTable;
import loka.newthoughts.timetable.MainActivity;
import loka.newthoughts.timetable.R;

/**
 * The rules of TableHeaderHelper and TableBodyHelper, on the table that MainActivity builds.
 */
@RunWith(RobolectricTestRunner.class)
public class TableHelperTest {

    MainActivity activity;
    TableLayout table;
    TableBodyHelper body;

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the looper runs the work the activity posted during setup, so the rows exist
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        table = activity.findViewById(R.id.tableLayout);
        body = new TableBodyHelper(activity, activity.getDatabase());
    }

    int cells(int row) {
        return ((ViewGroup) table.getChildAt(row)).getChildCount();
    }

    @Test
    public void headersStopAtTheFirstPeriodEndingPastMidnight() {
        // A start hour of 20 gives headers at 20:00, 20:45, 21:30, 22:15 and 23:00; period 6 would
        // start at 23:45 and end at 00:30, so the row holds the label plus five periods, six
        // children, and the toast names period 6.
        RuntimeEnvironment.getApplication().getSharedPreferences(TimeTableConsts.PREFS_NAME, 0).edit()
                .putInt(TimeTableConsts.PREF_HOURS_STR, 20).commit();
        start();
        assertEquals(6, cells(0));
        assertEquals("23:00", ((android.widget.TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(5)
                .findViewById(R.id.startTimeId)).getText().toString());
        assertEquals(activity.getString(R.string.action_exceed_error_msg) + 6, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appendPeriodRefusesAPeriodEndingPastMidnightAndStoresNothing() {
        start();
        // After seven 45-minute periods from 10:00, period 8 would start at 15:15; 915 plus 526
        // minutes is 1441, one minute past midnight, so appendPeriod returns false and no table or
        // row grows.
        assertFalse(body.appendPeriod(table, 8, "526", activity.getFragmentManager()));
        assertEquals(7, new PeriodTable(activity.getDatabase()).getAllPeriodsCount());
        assertNull(new MondayTable(activity.getDatabase()).getSubject(8));
        assertEquals(8, cells(0));
        assertEquals(8, cells(1));
    }

    @Test
    public void removePeriodTrimsOnlyTheRowsThatEndWithIt() {
        start();
        ((ViewGroup) table.getChildAt(2)).addView(new View(activity));
        // Row 2 was given one extra child above, so it has nine children; the test expects only
        // the header and the Monday row to lose period 7, while that longer row keeps all nine and
        // Tuesday keeps its stored subject.
        body.removePeriod(table, 7, activity.getFragmentManager());
        assertEquals(7, cells(0));
        assertEquals(7, cells(1));
        assertNull(new MondayTable(activity.getDatabase()).getSubject(7));
        assertEquals(9, cells(2));
        assertEquals("...", new TuesdayTable(activity.getDatabase()).getSubject(7));
    }

    @Test
    public void daysWrapPastSundayAndStartAtMondayForAnUnknownDay() {
        // The helper is built with no context and no database; this test expects getAllDaysOnly to
        // need neither.
        TableBodyHelper helper = new TableBodyHelper(null, null);
        // From Fri to Mon the list wraps past Sun; an unknown start day such as "Xyz" is taken as
        // Mon, giving Mon and Tue.
        assertEquals(Arrays.asList("Fri", "Sat", "Sun", "Mon"), helper.getAllDaysOnly("Fri", "Mon"));
        assertEquals(Arrays.asList("Mon", "Tue"), helper.getAllDaysOnly("Xyz", "Tue"));
    }
}
