/*
 * Pins the time arithmetic in Utils, which works on "HH:mm" strings: twelve-hour formatting,
 * ordering, adding minutes, validation and the check that a run of periods fits in one day. The
 * last two tests read periods from a PeriodTable on the Robolectric database. The notification
 * test also stores a sound choice, seeds today's day table and then checks what notifyTask posts
 * for the period that starts this minute.
 */
package loka.newthoughts.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import loka.newthoughts.dbhelper.TTDBHelper;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.timetable.R;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void getTimeStrGivesTwelveHourTimeAndRefusesOtherForms() {
        assertEquals("9:05 AM", Utils.getTimeStr("09:05"));
        assertEquals("1:45 PM", Utils.getTimeStr("13:45"));
        assertEquals("12:30 PM", Utils.getTimeStr("12:30"));
        // "24:00" is accepted and shown as midnight, while "24:01" below is refused, so hour 24 is
        // allowed only with zero minutes.
        assertEquals("12:00 AM", Utils.getTimeStr("24:00"));
        // Each refused input doubles as the assertion message, so a failure names the input that
        // got through.
        for (String refused : new String[] {"1230", "1:2:3", "ab:00", "10:cd", "25:00", "-1:00", "10:60", "24:01"}) {
            assertEquals(refused, "Invalid time input", Utils.getTimeStr(refused));
        }
    }

    @Test
    public void compareTimeIsTrueWhenTheSecondIsAtOrAfterTheFirst() {
        assertTrue(Utils.compareTime("10:00", "10:30"));
        assertTrue(Utils.compareTime("10:30", "10:30"));
        assertFalse(Utils.compareTime("10:30", "10:00"));
        assertFalse(Utils.compareTime(null, "10:00"));
        assertFalse(Utils.compareTime("10:00", null));
    }

    @Test
    public void addTimeCarriesMinutesAndRunsPastMidnight() {
        assertEquals("10:10", Utils.addTime("09:50", 20));
        // 23:30 plus 45 minutes gives 24:15, not 00:15: the hour is not wrapped at midnight.
        assertEquals("24:15", Utils.addTime("23:30", 45));
    }

    @Test
    public void validateTimeWantsHoursBelow24AndMinutesBelow60() {
        assertTrue(Utils.validateTime("23:59"));
        // validateTime is stricter than getTimeStr: it rejects 24:00, which getTimeStr formats.
        assertFalse(Utils.validateTime("24:00"));
        assertFalse(Utils.validateTime("10:60"));
        assertFalse(Utils.validateTime("ten"));
    }

    @Test
    public void validateFor24HoursAllowsExactlyOneDayWithTheLaterPeriods() {
        SQLiteDatabase db = new TTDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        PeriodTable periods = new PeriodTable(db);
        // Three periods from 20:00 lasting 45, 30 and 30 minutes.
        periods.insertPeriod(1, "20:00", "45");
        periods.insertPeriod(2, "20:45", "30");
        periods.insertPeriod(3, "21:15", "30");
        // Period 1 at 22:00 for 60 minutes, then the 30-minute periods 2 and 3, ends at 24:00
        // exactly and passes; one more minute ends at 24:01 and fails; period 3 alone at 23:00 for
        // 60 also ends at 24:00.
        assertTrue(Utils.validateFor24Hours("22:00", 60, 1, periods));
        assertFalse(Utils.validateFor24Hours("22:00", 61, 1, periods));
        assertTrue(Utils.validateFor24Hours("23:00", 60, 3, periods));
    }

    @Test
    public void notifyTaskPostsNoSoundWhenSilentIsChosen() {
        Context context = RuntimeEnvironment.getApplication();
        // radioButton4 is stored as the sound choice; the assertions expect it to yield a
        // notification with no sound.
        context.getSharedPreferences(TimeTableConsts.PREFS_NAME, 0).edit()
                .putInt(TimeTableConsts.NOTIFICATIONS_SOUND, R.id.radioButton4).commit();
        SQLiteDatabase db = new TTDBHelper(context).getWritableDatabase();
        // The day table is chosen by today's English three-letter day name, the form the day
        // tables are keyed by.
        String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());
        new TableBodyHelper(context, db).getTimeTable(today).insertSubject(1, "Math");
        String now;
        // Period 1 is set to start at the current minute; if the clock reaches the next minute
        // before the check, the loop repeats so the start time and the notification belong to the
        // same minute.
        do {
            now = new SimpleDateFormat("HH:mm").format(new Date());
            new PeriodTable(db).updatePeriod(1, now, "45");
            Utils.notifyTask(context);
        } while (!now.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        // Notification id 0 is the one this test expects notifyTask to post.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class))
                .getNotification(0);
        assertEquals("Now: Math", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(notification.sound);
    }
}
