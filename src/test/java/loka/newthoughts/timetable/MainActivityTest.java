/*
 * Drives MainActivity as a user would under Robolectric: launching it, picking menu items,
 * clicking cells and headers, filling dialogs and pressing their buttons, then checking the texts
 * the table shows and what the database and shared preferences hold. start() launches and idles
 * the main looper, menu(id) insists an item is visible before firing it, enter() types into a
 * dialog field and presses OK, and row() flattens a table row to its visible texts. Before each
 * test the activity's static locked flag is set back to true by reflection, because a static value
 * outlives one activity instance.
 */
package loka.newthoughts.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import loka.newthoughts.dbhelper.tables.DaysOnly;
import loka.newthoughts.dbhelper.tables.MondayTable;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.dbhelper.tables.TuesdayTable;
import loka.newthoughts.helper.TableBodyHelper;
import loka.newthoughts.helper.Utils;

/**
 * One test a job of shared/JOBS.md, each driven through MainActivity's menu, cells, headers and
 * dialogs as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The header row of a fresh timetable: the "#" label, then for each of seven periods its
     * number, start time and length, 45 minutes each from 10:00.
     */
    static final String NEW_HEADER = "# 1 10:00 (45 min) 2 10:45 (45 min) 3 11:30 (45 min) 4 12:15 (45 min)"
            + " 5 13:00 (45 min) 6 13:45 (45 min) 7 14:30 (45 min)";
    /**
     * What a day row shows after the day name in a fresh timetable: seven "..." placeholders.
     */
    static final String EMPTY_ROW = " ... ... ... ... ... ... ...";

    MainActivity activity;
    TableLayout table;

    @Before
    public void startsLockedAsAFreshProcess() throws Exception {
        // locked is a private static field, so setAccessible is needed; resetting it makes each
        // test begin locked whatever an earlier test left.
        java.lang.reflect.Field locked = MainActivity.class.getDeclaredField("locked");
        locked.setAccessible(true);
        locked.set(null, true);
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during setup so the table and menu reflect the stored data
        // before any lookup.
        idle();
        table = activity.findViewById(R.id.tableLayout);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Menu menu() {
        return shadowOf(activity).getOptionsMenu();
    }

    /** Picks a visible menu item as a user does. */
    void menu(int id) {
        // Fails when a test picks an item a user could not see, such as an editing item while
        // locked.
        assertTrue(menu().findItem(id).isVisible());
        menu().performIdentifierAction(id, 0);
        idle();
    }

    static AlertDialog dialog() {
        // The latest dialog shown; once the time picker in period settings opens, this returns the
        // picker rather than the settings dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Types into a field of the dialog and presses OK; returns the field's error, if any. */
    static CharSequence enter(AlertDialog dialog, int field, String text) {
        EditText input = dialog.findViewById(field);
        type(input, text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The error is read after OK, so null means the field was accepted; tests then check
        // whether the dialog closed.
        return input.getError();
    }

    /** Replaces a field's text; as when a user types, its error goes. */
    static void type(EditText field, String text) {
        // Clearing the error first keeps an error from an earlier attempt from passing for a fresh
        // one.
        field.setError(null);
        field.setText(text);
    }

    /** The texts a row of the table shows, one space between them. */
    String row(int index) {
        List<String> texts = new ArrayList<>();
        // The walk is depth-first, so texts come in view order within the row: the label, then
        // each cell's nested views.
        collect(table.getChildAt(index), texts);
        return String.join(" ", texts);
    }

    static void collect(View view, List<String> texts) {
        // Empty TextViews are skipped, so blank parts of a header cell add no extra spaces to
        // row().
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // For a view that is not a ViewGroup the loop condition fails at once, which ends the
        // recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    View cell(int row, int period) {
        // A cell is the first child of the period-th child of a row; child 0 is the label column,
        // so period numbers line up with child indexes.
        return ((ViewGroup) ((ViewGroup) table.getChildAt(row)).getChildAt(period)).getChildAt(0);
    }

    SQLiteDatabase db() {
        return activity.getDatabase();
    }

    SharedPreferences prefs() {
        // Reads the preference file the app writes, by its literal name, so the key strings in the
        // tests below are checked as stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TTPrefsFile", 0);
    }

    @Test
    public void startShowsANewTimetableThenTheStoredOne() {
        start();
        assertEquals("Timetable", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(NEW_HEADER, row(0));
        Rect shown = new Rect();
        // A visible rect with height shows the table is laid out on screen, not just present in
        // the view tree.
        assertTrue(table.getGlobalVisibleRect(shown) && shown.height() > 0);
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        assertEquals(days.length + 1, table.getChildCount());
        for (int i = 0; i < days.length; i++) {
            assertEquals(days[i] + EMPTY_ROW, row(i + 1));
        }
        // A fresh launch is locked, so cells are disabled and cannot open the subject dialog.
        assertFalse(cell(1, 1).isEnabled());
        assertEquals(Arrays.asList(days), new DaysOnly(db()).getAllDays());
        assertEquals(7, new PeriodTable(db()).getAllPeriodsCount());
        assertEquals("14:30", new PeriodTable(db()).getStartTime(7));
        assertEquals("...", new MondayTable(db()).getSubject(7));

        // Writing straight to the tables and launching again checks that a second start shows what
        // is stored; period 2 keeps 10:45 although period 1 now ends at 10:00, so stored start
        // times are shown as they are.
        new PeriodTable(db()).updatePeriod(1, "09:00", "60");
        new TuesdayTable(db()).updateSubject(2, "Math");
        start();
        assertTrue(row(0).startsWith("# 1 09:00 (60 min) 2 10:45 (45 min)"));
        assertEquals("Tue ... Math ... ... ... ... ...", row(2));
        // Still seven rows, so the second start added no days.
        assertEquals(7, table.getChildCount());
    }

    @Test
    public void lockAndUnlockEnableTheCellsAndTheEditingItems() {
        start();
        // Items hidden while locked and shown after unlocking; the unlock item itself goes the
        // other way.
        int[] editing = {R.id.action_add_period, R.id.action_remove_period, R.id.action_period_settings,
                R.id.action_day_settings, R.id.action_notifications, R.id.action_lock};
        for (int id : editing) {
            assertFalse(menu().findItem(id).isVisible());
        }
        menu(R.id.action_unlock);
        assertTrue(cell(3, 4).isEnabled());
        // Unlocking enables the header's period-number buttons as well as the cells.
        assertTrue(activity.findViewById(R.id.periodNumberId).isEnabled());
        assertFalse(menu().findItem(R.id.action_unlock).isVisible());
        for (int id : editing) {
            assertTrue(menu().findItem(id).isVisible());
        }
        menu(R.id.action_lock);
        assertFalse(cell(3, 4).isEnabled());
        for (int id : editing) {
            assertFalse(menu().findItem(id).isVisible());
        }

        // With only period 1 left, a relaunch offers add but not remove.
        db().delete(PeriodTable.TABLE_NAME, PeriodTable.COLUMN_ID + " > 1", null);
        start();
        menu(R.id.action_unlock);
        assertTrue(menu().findItem(R.id.action_add_period).isVisible());
        assertFalse(menu().findItem(R.id.action_remove_period).isVisible());
    }

    /**
     * The rest-of-days checkbox is set before typing; when checked, the subject also goes to the
     * same period of every later day row.
     */
    void editSubject(int row, int period, String subject, boolean restOfDays) {
        assertTrue(cell(row, period).isEnabled());
        cell(row, period).performClick();
        idle();
        ((CheckBox) dialog().findViewById(R.id.setRestAllColumns)).setChecked(restOfDays);
        enter(dialog(), R.id.userInput, subject);
    }

    @Test
    public void aSubjectGoesToTheCellAndItsDayOrToTheLaterDaysToo() {
        start();
        menu(R.id.action_unlock);
        // Row 2 is Tue and cell 3 is period 3; with the box unchecked only Tuesday changes, in the
        // row and in its table.
        editSubject(2, 3, "Math", false);
        assertEquals("Tue ... ... Math ... ... ... ...", row(2));
        assertEquals("Wed" + EMPTY_ROW, row(3));
        assertEquals("Math", new TuesdayTable(db()).getSubject(3));

        // Row 4 is Thu; with the box checked, Thu, Fri and Sat all show Art in period 2, while
        // Wed, above it, does not.
        editSubject(4, 2, "Art", true);
        assertEquals("Wed" + EMPTY_ROW, row(3));
        for (int day = 4; day <= 6; day++) {
            assertTrue(row(day), row(day).matches("\\w{3} \\.\\.\\. Art \\.\\.\\. .*"));
        }
        // The stored tables agree: Sat, a later day, holds Art; Wed, an earlier one, keeps its
        // placeholder.
        assertEquals("Art", new TableBodyHelper(activity, db()).getTimeTable("Sat").getSubject(2));
        assertEquals("...", new TableBodyHelper(activity, db()).getTimeTable("Wed").getSubject(2));
    }

    @Test
    public void addPeriodAppendsAPeriodAfterTheLastAndRefusesBadLengths() {
        start();
        menu(R.id.action_unlock);
        menu(R.id.action_add_period);
        AlertDialog add = dialog();
        // The add dialog proposes number 8, one past the last period.
        assertEquals("8", ((TextView) add.findViewById(R.id.textViewPeriodNumberValueId)).getText().toString());
        assertEquals(activity.getString(R.string.action_null_error_msg), enter(add, R.id.periodLengthInput, ""));
        assertEquals(activity.getString(R.string.action_zero_error_msg), enter(add, R.id.periodLengthInput, "0"));
        // 526 minutes from period 8's start at 15:15 would end at 24:01; the error text ends with
        // the period number.
        assertEquals(activity.getString(R.string.action_exceed_error_msg) + 8,
                enter(add, R.id.periodLengthInput, "526"));
        // Refused lengths keep the dialog open and store nothing, so the same dialog takes the
        // next attempt.
        assertTrue(add.isShowing());
        assertEquals(7, new PeriodTable(db()).getAllPeriodsCount());

        // 525 minutes from 15:15 ends at exactly 24:00, which is accepted and closes the dialog.
        assertNull(enter(add, R.id.periodLengthInput, "525"));
        assertFalse(add.isShowing());
        assertEquals(NEW_HEADER + " 8 15:15 (525 min)", row(0));
        // Each day row gains one "..." cell for the new period, and Monday's table stores the same
        // placeholder.
        assertEquals("Sat" + EMPTY_ROW + " ...", row(6));
        assertEquals("525", new PeriodTable(db()).getPeriodLength(8));
        assertEquals("...", new MondayTable(db()).getSubject(8));
        assertEquals("Period 8 added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeDropsTheLastPeriodEverywhere() {
        start();
        menu(R.id.action_unlock);
        menu(R.id.action_remove_period);
        // The confirmation names the last period, 7.
        assertEquals("Remove period 7?",
                ((TextView) dialog().findViewById(R.id.removePeriodTextViewId)).getText().toString());
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        // The header is cut just before " 7 ", leaving periods 1 to 6.
        assertEquals(NEW_HEADER.substring(0, NEW_HEADER.indexOf(" 7 ")), row(0));
        assertEquals("Mon ... ... ... ... ... ...", row(1));
        assertEquals(6, new PeriodTable(db()).getAllPeriodsCount());
        assertNull(new MondayTable(db()).getSubject(7));
        assertEquals("Period 7 removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void periodSettingsLayEveryPeriodBackToBackFromThePickedStart() {
        start();
        menu(R.id.action_unlock);
        menu(R.id.action_period_settings);
        AlertDialog settings = dialog();
        EditText startField = settings.findViewById(R.id.periodStartTimeInputId);
        assertEquals("10:00", startField.getText().toString());
        // Touching the start field opens a TimePickerDialog; a single ACTION_DOWN event triggers
        // it here.
        startField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(8, 5);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // Hour 8 and minute 5 come back zero-padded as "08:05".
        assertEquals("08:05", startField.getText().toString());

        assertEquals(activity.getString(R.string.action_null_error_msg), enter(settings, R.id.periodLengthInput, ""));
        assertEquals(activity.getString(R.string.action_zero_error_msg), enter(settings, R.id.periodLengthInput, "0"));
        // Seven periods of 137 minutes from 08:05 would end at 485 plus 959, 1444 minutes, which
        // is 24:04, so the length is refused.
        assertEquals(activity.getString(R.string.action_exceed_error_msg1),
                enter(settings, R.id.periodLengthInput, "137"));
        // Refused input leaves the stored periods and the preferences untouched.
        assertEquals("10:45", new PeriodTable(db()).getStartTime(2));
        assertFalse(prefs().contains("Hours") || prefs().contains("PeriodLength"));

        // 50 minutes lays the periods back to back from 08:05: 08:55, 09:45 and so on up to 13:05
        // for period 7.
        assertNull(enter(settings, R.id.periodLengthInput, "50"));
        assertFalse(settings.isShowing());
        assertEquals("# 1 08:05 (50 min) 2 08:55 (50 min) 3 09:45 (50 min) 4 10:35 (50 min)"
                + " 5 11:25 (50 min) 6 12:15 (50 min) 7 13:05 (50 min)", row(0));
        assertEquals("13:05", new PeriodTable(db()).getStartTime(7));
        assertEquals("50", new PeriodTable(db()).getPeriodLength(7));
        // Accepted settings are also saved to preferences: the start as separate hour and minute
        // ints and the length as a string.
        assertEquals(8, prefs().getInt("Hours", 0));
        assertEquals(5, prefs().getInt("Minutes", 0));
        assertEquals("50", prefs().getString("PeriodLength", null));
    }

    @Test
    public void daySettingsRebuildTheRowsAndWipeTheDaysLeftOut() {
        start();
        menu(R.id.action_unlock);
        // Mon and Tue get a subject in period 1 so the test can see which day tables keep their
        // rows.
        editSubject(1, 1, "Art", false);
        editSubject(2, 1, "Math", false);
        menu(R.id.action_day_settings);
        ((Spinner) dialog().findViewById(R.id.startday)).setSelection(1);
        ((Spinner) dialog().findViewById(R.id.endday)).setSelection(6);
        // Start index 1 and end index 6 give Tue through Sun, as the assertions below show.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(7, table.getChildCount());
        // Tuesday moves up to the first day row with its subject; Sunday is new and holds
        // placeholders.
        assertEquals("Tue Math ... ... ... ... ... ...", row(1));
        assertEquals("Sun" + EMPTY_ROW, row(6));
        assertEquals(Arrays.asList("Tue", "Wed", "Thu", "Fri", "Sat", "Sun"), new DaysOnly(db()).getAllDays());
        // Monday falls outside the new range, and its period 1 row is gone from its table.
        assertNull(new MondayTable(db()).getSubject(1));
        assertEquals("Math", new TuesdayTable(db()).getSubject(1));
    }

    /**
     * The period-number button in header cell `period` opens the modify dialog for that period.
     */
    AlertDialog modify(int period) {
        ((ViewGroup) table.getChildAt(0)).getChildAt(period).findViewById(R.id.periodNumberId).performClick();
        idle();
        return dialog();
    }

    @Test
    public void aHeaderChangesItsPeriodAndMovesTheLaterOnes() {
        start();
        menu(R.id.action_unlock);
        View label = ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        // Clicking the label column's start time and length opens nothing; assertNull shows no
        // dialog has been shown at all.
        label.findViewById(R.id.startTimeId).performClick();
        label.findViewById(R.id.periodLengthId).performClick();
        assertNull(dialog());
        AlertDialog modify = modify(3);
        // The title names the period and the start field is prefilled with its stored start.
        assertEquals("Modify period 3", ((TextView) modify.findViewById(R.id.customtitleid)).getText().toString());
        EditText time = modify.findViewById(R.id.periodStartTimeInputId);
        assertEquals("11:30", time.getText().toString());
        assertEquals(activity.getString(R.string.action_null_error_msg), enter(modify, R.id.periodLengthInput, ""));
        assertEquals(activity.getString(R.string.action_zero_error_msg), enter(modify, R.id.periodLengthInput, "0"));
        // 571 minutes from 11:30, plus the four later 45-minute periods, ends at 690 + 571 + 180 =
        // 1441 minutes, one past midnight.
        assertEquals(activity.getString(R.string.action_exceed_error_msg1),
                enter(modify, R.id.periodLengthInput, "571"));
        // The start must be hh:mm with nothing after it; "11.45" and "11:45x" both get the same
        // message.
        type(time, "11.45");
        enter(modify, R.id.periodLengthInput, "60");
        assertEquals("Start Time must be in hh:mm format", time.getError());
        type(time, "11:45x");
        enter(modify, R.id.periodLengthInput, "60");
        assertEquals("Start Time must be in hh:mm format", time.getError());
        // Period 2 ends at 11:30, so a start of 11:29 overlaps it.
        type(time, "11:29");
        enter(modify, R.id.periodLengthInput, "60");
        assertEquals("Start Time cannot be before the end of Last Period", time.getError());
        // 23:30 plus 60 minutes is already past midnight; this error is set on the time field, not
        // the length.
        type(time, "23:30");
        enter(modify, R.id.periodLengthInput, "60");
        assertEquals(activity.getString(R.string.action_exceed_error_msg1), time.getError());
        // None of the refused attempts changed period 3, and the dialog is still open.
        assertEquals("45", new PeriodTable(db()).getPeriodLength(3));
        assertTrue(modify.isShowing());

        type(time, "12:00");
        assertNull(enter(modify, R.id.periodLengthInput, "60"));
        assertFalse(modify.isShowing());
        // The periods after 3 move to follow it back to back, at 13:00, 13:45, 14:30 and 15:15;
        // those before it stay.
        assertEquals("# 1 10:00 (45 min) 2 10:45 (45 min) 3 12:00 (60 min) 4 13:00 (45 min)"
                + " 5 13:45 (45 min) 6 14:30 (45 min) 7 15:15 (45 min)", row(0));
        assertEquals("60", new PeriodTable(db()).getPeriodLength(3));
        assertEquals("15:15", new PeriodTable(db()).getStartTime(7));
    }

    AlarmManager alarms() {
        return activity.getSystemService(AlarmManager.class);
    }

    @Test
    public void notificationSettingsAreSavedAndSetOrCancelTheAlarm() {
        start();
        // A fresh launch schedules one alarm, since notifications start switched on.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        menu(R.id.action_unlock);
        menu(R.id.action_notifications);
        assertTrue(((ToggleButton) dialog().findViewById(R.id.toggleButton)).isChecked());
        // The sound choice starts at radioButton2.
        assertEquals(R.id.radioButton2, ((RadioGroup) dialog().findViewById(R.id.radioGroupId)).getCheckedRadioButtonId());
        ((ToggleButton) dialog().findViewById(R.id.toggleButton)).setChecked(false);
        ((RadioGroup) dialog().findViewById(R.id.radioGroupId)).check(R.id.radioButton4);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("NotificationStatus", true));
        assertEquals(R.id.radioButton4, prefs().getInt("NotificationSound", 0));
        // Switching notifications off cancels the alarm as soon as the dialog is confirmed.
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());

        start();
        // A relaunch with notifications off schedules no alarm.
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        // No unlock step here: locked is static and the unlock above cleared it, so the relaunched
        // activity is still unlocked.
        menu(R.id.action_notifications);
        ((ToggleButton) dialog().findViewById(R.id.toggleButton)).setChecked(true);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("NotificationStatus", false));
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
    }

    static String now() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    List<Notification> tick() throws Exception {
        // Fires the next scheduled alarm's PendingIntent directly, then idles so its handling runs
        // before notifications are read.
        shadowOf(alarms()).peekNextScheduledAlarm().operation.send();
        idle();
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void anAlarmTickNotifiesThePeriodThatStartsNow() throws Exception {
        start();
        PeriodTable periods = new PeriodTable(db());
        String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date());
        new TableBodyHelper(activity, db()).getTimeTable(today).updateSubject(1, "Math");
        // Period 1 is moved to a minute other than now (00:00 when it is 23:59) and every later
        // period is deleted, so this tick must post nothing.
        periods.updatePeriod(1, "23:59".equals(now()) ? "00:00" : "23:59", "45");
        db().delete(PeriodTable.TABLE_NAME, PeriodTable.COLUMN_ID + " > 1", null);
        assertTrue(tick().isEmpty());

        String start;
        List<Notification> posted;
        // If the clock moves to a new minute during the tick, the start no longer matches now and
        // the loop runs again.
        do {
            start = now();
            periods.updatePeriod(1, start, "45");
            posted = tick();
        } while (!start.equals(now()));
        // One notification, titled with today's subject and giving the twelve-hour start and the
        // length in minutes.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Now: Math", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Started at: " + Utils.getTimeStr(start) + "\nDuration: 45 minutes",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The default choice, radioButton2, gives the default alarm ringtone as the sound.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), notification.sound);
    }

    @Test
    public void helpShowsTheHelpText() {
        start();
        menu(R.id.action_help);
        assertTrue(dialog().isShowing());
        List<String> texts = new ArrayList<>();
        // The help text is looked for among every text view in the dialog window, wherever the
        // layout puts it.
        collect(dialog().getWindow().getDecorView(), texts);
        assertTrue(texts.contains(activity.getString(R.string.help_text)));
    }

    @Test
    public void adFreeOpensTheStoreListingOrItsWebPage() {
        start();
        menu(R.id.action_adfree);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Without activity checks the market: intent is started as it is.
        assertEquals("market://details?id=loka.newthoughts.timetableadfree", store.getDataString());

        // With checks on, only intents that resolve can start; only the web page intent has a
        // resolver here, so the second pick opens the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://play.google.com/store/apps/details?id=loka.newthoughts.timetableadfree"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu(R.id.action_adfree);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceClosesTheApp() {
        start();
        activity.onBackPressed();
        // The first back press only shows a toast; the second one finishes the activity.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
