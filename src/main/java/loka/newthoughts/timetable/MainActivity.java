/*
 * Shows an editable weekly timetable grid, stored in SQLite, and lets the user change its shape
 * and timings through option-menu dialogs. createActivityObjects opens the database, builds the
 * header row with TableHeaderHelper and one row per stored day with TableBodyHelper, and later
 * handlers keep the field numPeriods equal to the number of period columns in the grid. The static
 * locked flag decides whether the grid accepts edits and which menu items are visible, so
 * onPostCreate, onCreateOptionsMenu and the lock and unlock items must all agree on it. Banner and
 * interstitial ads load in onPostCreate, and leaving the screen needs two back presses.
 */
package loka.newthoughts.timetable;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import loka.newthoughts.dbhelper.TTDBHelper;
import loka.newthoughts.dbhelper.tables.DaysOnly;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.helper.BroadcastHelper;
import loka.newthoughts.helper.TableBodyHelper;
import loka.newthoughts.helper.TableHeader;
import loka.newthoughts.helper.TableHeaderHelper;
import loka.newthoughts.helper.TimeTableConsts;
import loka.newthoughts.timetable.custom.MyBoldTextView;
import loka.newthoughts.timetable.custom.MyTextView;

/**
 * Implements Communicator through updateFragments, which rewrites start-time text in the header
 * row. getDatabase and getNumPeriods expose the shared database handle and the current period
 * count to other code.
 */
public class MainActivity extends AppCompatActivity implements Communicator {

    /**
     * Set at the end of createActivityObjects and used to inflate every dialog layout in
     * onOptionsItemSelected, so menu handling must not run before onCreate.
     */
    private LayoutInflater layoutInflater;
    /**
     * Holds the grid. Child 0 is the header row, which updateFragments reads, and the later
     * children are day rows built by TableBodyHelper.
     */
    private TableLayout tl;
    /**
     * Static, so one lock state is shared by every instance and survives the activity being
     * recreated within the same process. It starts true, so a fresh process always opens the grid
     * read-only.
     */
    private static boolean locked = true;
    /**
     * Same preferences file as the local prefs in onCreate. It stores the period start time and
     * period length written by the period settings dialog.
     */
    private SharedPreferences settings;
    private FragmentManager fm;
    /**
     * Captured in onCreateOptionsMenu. The lock, unlock, add and remove handlers change item
     * visibility through it afterwards, so they rely on the menu having been created.
     */
    private Menu menu;
    /**
     * Fallback row labels used only when the DaysOnly table returns null or an empty list, giving
     * six default rows.
     */
    private static String[] daysOnly = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Number of period columns currently shown. The add dialog raises it, the remove dialog lowers
     * it, and the remove item is hidden whenever it reaches 1, so it is not decremented below that
     * through the menu.
     */
    private int numPeriods;
    /**
     * Start hour and minute being edited in the period settings dialog. They are reloaded from
     * settings each time that dialog opens and changed by the time picker, so a cancelled pick is
     * discarded.
     */
    private int currentHour;
    private int currentMinute;
    /**
     * Reassigned in onStart and onResume from dbHelper, and closed through dbHelper in onDestroy.
     */
    private SQLiteDatabase database;
    private TTDBHelper dbHelper;
    private TableHeaderHelper headerHelper;
    private TableBodyHelper bodyHelper;
    private InterstitialAd mInterstitialAd;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastPress;
    /**
     * Schedules or cancels notification alarms. It is created in onCreate and reused by the
     * notifications dialog.
     */
    private BroadcastHelper broadcastHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createActivityObjects must run after the superclass call because it sets the content
        // view and reads the action bar.
        super.onCreate(savedInstanceState);

        createActivityObjects();

        final SharedPreferences prefs = getSharedPreferences(
                TimeTableConsts.PREFS_NAME, MODE_PRIVATE);

        // Defaults to true when nothing is saved yet, so alarms are scheduled on first launch. The
        // notifications dialog uses the same default.
        boolean notificationsEnabled = prefs.getBoolean(TimeTableConsts.NOTIFICATIONS_STATUS, true);
        //Initiate the BroadcastHelper
        broadcastHelper = new BroadcastHelper();
        if (notificationsEnabled) {
            // Only schedules alarms here. Turning notifications off later goes through
            // cancelAlarmManager in the notifications dialog.
            broadcastHelper.setBroadcastReceiver(MainActivity.this);
        }
    }

    /**
     * Builds the whole screen in a fixed order: open the database, install the custom action-bar
     * title, set the content view, create headers, then create day rows. The helpers receive the
     * database, so it must be opened first.
     */
    private void createActivityObjects() {
        dbHelper = new TTDBHelper(this);
        database = dbHelper.getWritableDatabase();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // A custom title view replaces the default title text. The title is hidden at 98 and the
        // activity title is shown in the bold text view instead.
        View customNav = inflater.inflate(R.layout.titleview, null);
        MyBoldTextView title = (MyBoldTextView) customNav.findViewById(R.id.title);
        title.setText(getTitle());
        if (actionBar != null) {
            actionBar.setCustomView(customNav);
        }
        // Must come before findViewById at 115, or the table lookup returns null.
        setContentView(R.layout.activity_main);

        fm = getFragmentManager();

        settings = getSharedPreferences(TimeTableConsts.PREFS_NAME,
                MODE_PRIVATE);

        tl = (TableLayout) findViewById(R.id.tableLayout);
        headerHelper = new TableHeaderHelper(this, database);
        bodyHelper = new TableBodyHelper(this, database);
        // A count of zero means no periods are stored yet. The static TableHeader.newTimeTable
        // flag is set so the header code treats this as a new timetable, and the grid falls back
        // to TimeTableConsts.NUM_PERIODS columns.
        numPeriods = bodyHelper.getNumberOfPeriods();
        if (numPeriods == 0) {
            TableHeader.newTimeTable = true;
            numPeriods = TimeTableConsts.NUM_PERIODS;
        } else {
            TableHeader.newTimeTable = false;
        }

        // Headers are built before the day rows, and both use the same numPeriods, so every row
        // has as many cells as the header.
        headerHelper.createHeaders(numPeriods, fm, settings);

        // Get all the available record days
        DaysOnly daysOnlyTable = new DaysOnly(database);

        List<String> daysList = daysOnlyTable.getAllDays();
        // Stored days are copied into an array because createDayRows takes an array. For example,
        // a list of Mon, Tue and Wed gives three rows in that order.
        if (daysList != null && daysList.size() > 0) {
            String[] dayArray = new String[daysList.size()];
            for (int i = 0; i < daysList.size(); i++) {
                dayArray[i] = daysList.get(i);
            }
            bodyHelper.createDayRows(tl, dayArray, numPeriods);
        } else {
            //Create the default day rows
            bodyHelper.createDayRows(tl, daysOnly, numPeriods);
        }

        // Assigned last, after the content view exists. onOptionsItemSelected uses this field, not
        // the local inflater above.
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has built the table, so the current lock state can be applied to
        // every cell.
        super.onPostCreate(savedInstanceState);

        //If the table is in lock mode
        if (locked) {
            // Disables the grid's views while locked and enables them when unlocked. The same call
            // is repeated by the lock and unlock menu items.
            bodyHelper.enableDisableView(tl, false);
        }
        else {
            bodyHelper.enableDisableView(tl, true);
        }

        // Gets the ad view defined in the layout.
        AdView adView = (AdView) this.findViewById(R.id.adView);

        // Request the ad. It will load the ad into the AdView asynchronously.
        AdRequest adRequest = new AdRequest.Builder().build();

        // findViewById returns null when the view is not in the layout, so the banner request is
        // skipped in that case.
        if (adView != null) {
            adView.loadAd(adRequest);
        }

        // Prepare the interstitial ad and show at the time of the back button press
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is prepared here and shown only from onBackPressed. The listener
        // reloads it after each close, so a new ad can be ready for the next exit.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    /**
     * Builds a plain ad request and loads it into the interstitial. The null check covers calls
     * made before onPostCreate has created the ad object.
     */
    private void requestNewInterstitial() {
        // Get an ad request. Optionally populate the ad request builder.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the interstitial ad.
        if (mInterstitialAd != null)
            mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Stores the menu for later visibility changes. Locked shows only unlock. Unlocked shows lock
     * and all editing items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        this.menu = menu;
        if (locked) {
            menu.findItem(R.id.action_unlock).setVisible(true);
            menu.findItem(R.id.action_lock).setVisible(false);
            menu.findItem(R.id.action_add_period).setVisible(false);
            menu.findItem(R.id.action_remove_period).setVisible(false);
            menu.findItem(R.id.action_day_settings).setVisible(false);
            menu.findItem(R.id.action_period_settings).setVisible(false);
            menu.findItem(R.id.action_notifications).setVisible(false);
        } else {
            menu.findItem(R.id.action_unlock).setVisible(false);
            menu.findItem(R.id.action_lock).setVisible(true);
            menu.findItem(R.id.action_add_period).setVisible(true);
            menu.findItem(R.id.action_remove_period).setVisible(true);
            menu.findItem(R.id.action_day_settings).setVisible(true);
            menu.findItem(R.id.action_period_settings).setVisible(true);
            menu.findItem(R.id.action_notifications).setVisible(true);
        }

        // Checked after both branches because, even when unlocked, a grid with one period must not
        // offer removal. When locked, the remove item is already hidden.
        if (numPeriods == 1)  // Special handling for only one period.
            menu.findItem(R.id.action_remove_period).setVisible(false);

        // Lets the superclass add its own items as well, and its result decides whether the menu
        // is shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each editing item opens a dialog. Dialogs that validate input attach their OK logic in an
     * OnShowListener, because the builder's default OK handler always dismisses the dialog, and a
     * validation error must keep it open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_period:
                final View dialogLayout = layoutInflater.inflate(
                        R.layout.addperiod, null);

                AlertDialog.Builder addPeriodDialogBuilder = new AlertDialog.Builder(
                        this);

                View addPeriodTitle = layoutInflater.inflate(
                        R.layout.customtitle, null);

                MyTextView tview = (MyTextView) addPeriodTitle
                        .findViewById(R.id.customtitleid);
                tview.setText(this.getString(R.string.action_add_period));
                addPeriodDialogBuilder.setCustomTitle(addPeriodTitle);

                addPeriodDialogBuilder.setView(dialogLayout);

                // Change the period Number for Display on the dialog
                TextView periodNumberDisplay = (TextView) dialogLayout
                        .findViewById(R.id.textViewPeriodNumberValueId);
                // The dialog shows the number the new period will get, which is one more than the
                // current count.
                periodNumberDisplay.setText(String.valueOf(numPeriods + 1));

                final EditText timeLengthView = (EditText) dialogLayout
                        .findViewById(R.id.periodLengthInput);

                // Not cancellable by back or outside touch. The empty OK listener only makes the
                // button appear. Its real behaviour is set in onShow below.
                addPeriodDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                // The dialog's window exists once create has run, so the animation style can be
                // set before show.
                final AlertDialog addPeriodD = addPeriodDialogBuilder.create();

                // Set animation for the dialog creation and removal
                if (addPeriodD.getWindow() != null) {
                    WindowManager.LayoutParams wlp = addPeriodD.getWindow()
                            .getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                }

                // getButton returns the positive button only after the dialog is shown, which is
                // why the click handler is replaced here.
                addPeriodD.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button button =
                                addPeriodD.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                //Get the text length from the input.
                                if (timeLengthView.getText().toString().isEmpty()) {
                                    // An empty field sets an error on the input and leaves the
                                    // dialog open.
                                    timeLengthView.setError(getString(R.string.action_null_error_msg));
                                } else {
                                    String periodLenStr = timeLengthView.getText().toString();

                                    // Get the last period's start time.
                                    PeriodTable periodTable = new PeriodTable(database);
                                    // Reads the current last period's start as an "HH:MM" string
                                    // and converts it to minutes. For example, "09:30", taking
                                    // HOUR_IN_MINUTES as 60, gives 9 × 60 + 30 = 570.
                                    String[] startTimeHourMin = periodTable.getStartTime(numPeriods).split(":");
                                    int hours = Integer.parseInt(startTimeHourMin[0]);
                                    int lastPeriodStartTimeInMins = (hours * TimeTableConsts.HOUR_IN_MINUTES) + Integer.parseInt(startTimeHourMin[1]);

                                    // Get the last period's length.
                                    String lastPeriodLengthStr = periodTable.getPeriodLength(numPeriods);
                                    // The last period's stored length in minutes. Adding it to the
                                    // start gives the minute at which the new period would begin.
                                    int lastPeriodLength = Integer.parseInt(lastPeriodLengthStr);
                                    // New length that would be added.
                                    int periodLen = Integer.parseInt(periodLenStr);
                                    // End time for the last period.
                                    int newPeriodEndTimeInMins = lastPeriodStartTimeInMins + lastPeriodLength;

                                    // Zero-length periods are rejected with their own message,
                                    // before the end-of-day check.
                                    if ((Integer.parseInt(periodLenStr) == 0)) {
                                        timeLengthView.setError(getString(R.string.action_zero_error_msg));
                                    }
                                    //Throw error if period length exceeds 24 hours.
                                    else if ((newPeriodEndTimeInMins + periodLen) > TimeTableConsts.DAY_IN_MINUTES) {
                                        // The message names the period number that would have been
                                        // added.
                                        timeLengthView.setError(getString(R.string.action_exceed_error_msg) + (numPeriods + 1));
                                    } else {
                                        // Incremented first because appendPeriod takes the new
                                        // period's number. If appendPeriod reports failure, the
                                        // count is restored and the dialog stays open.
                                        numPeriods++;
                                        boolean period_added = bodyHelper
                                                .appendPeriod(tl, numPeriods, periodLenStr,
                                                        fm);
                                        if (!period_added) {
                                            numPeriods--;
                                            return;
                                        }
                                        // After a successful add, the remove item is shown
                                        // whenever at least two periods exist.
                                        if (numPeriods > 1)
                                            menu.findItem(R.id.action_remove_period).setVisible(true);
                                        else  // special handling for Single Period
                                            menu.findItem(R.id.action_remove_period).setVisible(false);
                                        Toast.makeText(MainActivity.this,
                                                getString(R.string.action_added_msg, numPeriods),
                                                Toast.LENGTH_SHORT).show();
                                        // Dismissed only on success. Every error path above leaves
                                        // the dialog open for correction.
                                        addPeriodD.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });


                addPeriodD.show();
                return true;

            // Mirrors the locked branch of onCreateOptionsMenu. Because locked is static, the
            // state carries over if the activity is recreated.
            case R.id.action_lock:
                locked = true;
                bodyHelper.enableDisableView(tl, false);
                menu.findItem(R.id.action_unlock).setVisible(true);
                menu.findItem(R.id.action_lock).setVisible(false);
                menu.findItem(R.id.action_add_period).setVisible(false);
                menu.findItem(R.id.action_remove_period).setVisible(false);
                menu.findItem(R.id.action_day_settings).setVisible(false);
                menu.findItem(R.id.action_period_settings).setVisible(false);
                menu.findItem(R.id.action_notifications).setVisible(false);

                Toast.makeText(getApplicationContext(), "Locked!",
                        Toast.LENGTH_SHORT).show();
                return true;
            // Mirrors the unlocked branch of onCreateOptionsMenu, including its rule that the
            // remove item stays hidden while only one period exists.
            case R.id.action_unlock:
                locked = false;
                bodyHelper.enableDisableView(tl, true);
                menu.findItem(R.id.action_unlock).setVisible(false);
                menu.findItem(R.id.action_lock).setVisible(true);
                menu.findItem(R.id.action_add_period).setVisible(true);
                // A single period cannot be removed.
                menu.findItem(R.id.action_remove_period).setVisible(numPeriods > 1);
                menu.findItem(R.id.action_day_settings).setVisible(true);
                menu.findItem(R.id.action_period_settings).setVisible(true);
                menu.findItem(R.id.action_notifications).setVisible(true);

                Toast.makeText(getApplicationContext(), "Unlocked!",
                        Toast.LENGTH_SHORT).show();
                return true;
            // Edits the first period's start time and one common period length, and saves both
            // only when the OK checks pass.
            case R.id.action_period_settings:

                final View periodTimingsLayout = layoutInflater.inflate(
                        R.layout.periodtimings, null);

                AlertDialog.Builder periodDialogBuilder = new AlertDialog.Builder(
                        this);

                View periodSettingsTitle = layoutInflater.inflate(
                        R.layout.customtitle, null);

                MyTextView periodTextView = (MyTextView) periodSettingsTitle
                        .findViewById(R.id.customtitleid);
                periodTextView
                        .setText(this.getString(R.string.action_period_settings));
                periodDialogBuilder.setCustomTitle(periodSettingsTitle);

                periodDialogBuilder.setView(periodTimingsLayout);
                final EditText periodStartTimeInput = (EditText) periodTimingsLayout
                        .findViewById(R.id.periodStartTimeInputId);

                // Loads the saved start time each time the dialog opens, with named defaults when
                // nothing is saved yet.
                currentHour = settings.getInt(
                        TimeTableConsts.PREF_HOURS_STR, TimeTableConsts.DEFAULT_PERIOD_START_HOURS);
                currentMinute = settings.getInt(
                        TimeTableConsts.PREF_MINUTES_STR, TimeTableConsts.DEFAULT_PERIOD_START_MINUTES);

                // Zero-pads to two digits. For example, hour 8 and minute 5 give "08:05".
                String hour_string = String.valueOf(currentHour);
                String minute_string = String.valueOf(currentMinute);
                if (currentHour < 10)
                    hour_string = "0" + hour_string;
                if (currentMinute < 10)
                    minute_string = "0" + minute_string;

                String time = hour_string + ":" + minute_string;

                periodStartTimeInput.setText(time);

                // The start-time field does not take typed input. A press opens a 24-hour time
                // picker seeded with currentHour and currentMinute, and returning true consumes
                // every touch, so the keyboard and cursor never appear.
                periodStartTimeInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            TimePickerDialog timePickerDialog =
                                    new TimePickerDialog(MainActivity.this,
                                            new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                                    String hour_string = String.valueOf(hour);
                                                    String minute_string = String.valueOf(minute);
                                                    if (hour < 10)
                                                        hour_string = "0" + hour_string;
                                                    if (minute < 10)
                                                        minute_string = "0" + minute_string;
                                                    String time = hour_string + ":" + minute_string;
                                                    periodStartTimeInput.setText(time);
                                                    // The picked time is kept only in these fields. It
                                                    // reaches the preferences only when OK passes the
                                                    // checks. After a cancel, the next opening
                                                    // reloads it from settings.
                                                    currentHour = hour;
                                                    currentMinute = minute;
                                                }
                                            }, currentHour, currentMinute, true);
                            if (!timePickerDialog.isShowing())
                                timePickerDialog.show();
                        }
                        return true;
                    }
                });


                // Read again on OK. Its value is a length in minutes applied to every period.
                final EditText periodLengthInput = (EditText) periodTimingsLayout
                        .findViewById(R.id.periodLengthInput);

                // As in the add dialog, this OK handler is only a placeholder. The real validation
                // is installed in onShow so that errors keep the dialog open.
                periodDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog periodTimingsD = periodDialogBuilder.create();

                // Set animation for the dialog creation and removal
                if (periodTimingsD.getWindow() != null) {
                    WindowManager.LayoutParams wlp = periodTimingsD.getWindow()
                            .getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                }

                periodTimingsD.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button button =
                                periodTimingsD.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String lengthStr = periodLengthInput.getText().toString();
                                //If length field is empty.
                                if (lengthStr.isEmpty()) {
                                    periodLengthInput.setError(getString(R.string.action_null_error_msg));
                                } else {
                                    //TODO:: Need to take care when the period start time becomes greater than 24 hours.
                                    int numMins = (currentHour * TimeTableConsts.HOUR_IN_MINUTES) + currentMinute + (Integer.parseInt(lengthStr) * numPeriods);
                                    // A zero length is rejected before the end-of-day check.
                                    if ((Integer.parseInt(periodLengthInput.getText().toString()) == 0)) {
                                        periodLengthInput.setError(getString(R.string.action_zero_error_msg));
                                    }
                                    //Start time does not appear correct.
                                    else if (numMins > TimeTableConsts.DAY_IN_MINUTES) {
                                        periodLengthInput.setError(getString(R.string.action_exceed_error_msg1));
                                    } else {
                                        // Save the chosen start time and period length.
                                        SharedPreferences.Editor editor = settings
                                                .edit();
                                        editor.putInt(TimeTableConsts.PREF_HOURS_STR, currentHour);
                                        editor.putInt(TimeTableConsts.PREF_MINUTES_STR, currentMinute);
                                        editor.putString(TimeTableConsts.PREF_PERIOD_LENGTH_STR,
                                                lengthStr);
                                        editor.apply();
                                        headerHelper.updateHeaders(tl, Integer.parseInt(lengthStr),
                                                currentHour, currentMinute);
                                        periodTimingsD.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });

                periodTimingsD.show();
                return true;
            // Rebuilds the day rows for a chosen range of days. The default OK handler is used
            // here, so the dialog always closes after OK.
            case R.id.action_day_settings:
                // Handle item selection
                AlertDialog.Builder daySettingDialogBuilder = new AlertDialog.Builder(
                        this);
                final View daySettingLayout = layoutInflater.inflate(
                        R.layout.daysettings, null);

                View daySettingTitle = layoutInflater.inflate(
                        R.layout.customtitle, null);

                MyTextView daySettingTextView = (MyTextView) daySettingTitle
                        .findViewById(R.id.customtitleid);
                daySettingTextView.setText(this
                        .getString(R.string.action_day_settings));
                daySettingDialogBuilder.setCustomTitle(daySettingTitle);

                final Spinner startDaySpinner = (Spinner) daySettingLayout
                        .findViewById(R.id.startday);
                final Spinner endDaySpinner = (Spinner) daySettingLayout
                        .findViewById(R.id.endday);

                // One adapter built from the days_array resource serves both spinners, so start
                // and end indexes refer to the same list.
                ArrayAdapter<CharSequence> adapter = ArrayAdapter
                        .createFromResource(this, R.array.days_array,
                                android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                startDaySpinner.setAdapter(adapter);
                endDaySpinner.setAdapter(adapter);
                // The end spinner starts at the sixth entry of days_array, and the start spinner
                // keeps the first.
                endDaySpinner.setSelection(5);


                daySettingDialogBuilder.setView(daySettingLayout);
                daySettingDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // The selected items are the strings from days_array.
                                        // getAllDaysOnly turns the start and end day into the list
                                        // of days between them.
                                        String startDayStr = (String) startDaySpinner
                                                .getSelectedItem();
                                        String endDayStr = (String) endDaySpinner
                                                .getSelectedItem();

                                        // Get all the required days.
                                        List<String> daysList = bodyHelper.getAllDaysOnly(startDayStr, endDayStr);

                                        // Remove all the rows and create the required rows.
                                        bodyHelper.removeBodyElements(tl, daysList);
                                        TableHeader.newTimeTable = false;
                                        bodyHelper.createRequiredDayRows(tl, daysList, numPeriods);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                final AlertDialog daySettingsDialog = daySettingDialogBuilder.create();

                // Set animation for the dialog creation and removal
                if (daySettingsDialog.getWindow() != null) {
                    WindowManager.LayoutParams wlp = daySettingsDialog.getWindow()
                            .getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                }
                daySettingsDialog.show();
                return true;
            // Edits two notification preferences: on or off, and a sound choice saved as the
            // checked radio button's view id.
            case R.id.action_notifications:

                final View notificationsLayout = layoutInflater.inflate(
                        R.layout.notifications, null);

                AlertDialog.Builder notificationDialogBuilder = new AlertDialog.Builder(
                        this);
                View notificationDialogTitle = layoutInflater.inflate(
                        R.layout.customtitle, null);

                MyTextView notificationDialogTextView = (MyTextView) notificationDialogTitle
                        .findViewById(R.id.customtitleid);
                notificationDialogTextView.setText(R.string.action_notifications);
                notificationDialogBuilder.setCustomTitle(notificationDialogTitle);

                notificationDialogBuilder.setView(notificationsLayout);
                //Read the current preference for the notification

                final SharedPreferences pref = getSharedPreferences(TimeTableConsts.PREFS_NAME, MODE_PRIVATE);

                boolean currentNotificationState =
                        pref.getBoolean(TimeTableConsts.NOTIFICATIONS_STATUS, true);

                final ToggleButton notificationsToggle =
                        (ToggleButton) notificationsLayout.findViewById(R.id.toggleButton);

                if (currentNotificationState)
                    notificationsToggle.setChecked(true);
                else
                    notificationsToggle.setChecked(false);

                //Read the current sound preference and set it
                int currentSoundState = pref.getInt(TimeTableConsts.NOTIFICATIONS_SOUND, R.id.radioButton2);

                final RadioGroup radioGroup = (RadioGroup) notificationsLayout.findViewById(R.id.radioGroupId);

                radioGroup.check(currentSoundState);

                notificationDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both values are saved on OK. Cancel leaves the stored
                                // preferences unchanged.
                                boolean notificationState = notificationsToggle.isChecked();

                                int radioId = radioGroup.getCheckedRadioButtonId();

                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean(TimeTableConsts.NOTIFICATIONS_STATUS, notificationState);
                                editor.putInt(TimeTableConsts.NOTIFICATIONS_SOUND, radioId);
                                editor.apply();

                                /* Check if a re-register of the alarm manager has to be done
                                 */

                                if (notificationState)  // Set the alarm manager to start appropriate notifications.
                                    broadcastHelper.setBroadcastReceiver(MainActivity.this);
                                else
                                    broadcastHelper.cancelAlarmManager(MainActivity.this);
                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog notificationsD = notificationDialogBuilder
                        .create();
                // Set animation for the dialog creation and removal
                if (notificationsD.getWindow() != null) {
                    WindowManager.LayoutParams wlp = notificationsD.getWindow()
                            .getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                }
                notificationsD.show();
                return true;

            // Always removes the last period. This item is shown only while more than one period
            // exists.
            case R.id.action_remove_period:
                final View removePeriodLayout = layoutInflater.inflate(
                        R.layout.removeperiod, null);
                AlertDialog.Builder removePdBuilder = new AlertDialog.Builder(
                        this);
                View removePeriodTitle = layoutInflater.inflate(
                        R.layout.customtitle, null);

                MyTextView rTitleV = (MyTextView) removePeriodTitle
                        .findViewById(R.id.customtitleid);
                rTitleV.setText(this.getString(R.string.action_confirm_str));
                removePdBuilder.setCustomTitle(removePeriodTitle);

                removePdBuilder.setView(removePeriodLayout);
                MyTextView mTextView = (MyTextView) removePeriodLayout
                        .findViewById(R.id.removePeriodTextViewId);
                // The confirmation names the period about to be removed, which is the current
                // count.
                mTextView.setText(this.getString(R.string.action_confirm_msg_str, numPeriods));

                removePdBuilder
                        .setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // The last column is removed first, then the count is
                                        // lowered so it matches the grid again.
                                        bodyHelper.removePeriod(tl, numPeriods, fm);
                                        numPeriods--;
                                        tl.refreshDrawableState();
                                        // Hides the remove item once a single period is left.
                                        if (numPeriods == 1)  // Special handling of single Period
                                            menu.findItem(R.id.action_remove_period).setVisible(false);
                                        else
                                            menu.findItem(R.id.action_remove_period).setVisible(true);
                                        // numPeriods + 1 is the number of the period just removed.
                                        // For example, with 5 periods, period 5 is removed, the
                                        // count becomes 4 and the message shows 5.
                                        Toast.makeText(MainActivity.this,
                                                getString(R.string.action_remove_msg, (numPeriods + 1)),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                final AlertDialog removePDialog = removePdBuilder.create();

                // Set animation for the dialog creation and removal
                if (removePDialog.getWindow() != null) {
                    WindowManager.LayoutParams wlp = removePDialog.getWindow()
                            .getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                }


                removePDialog.show();
                return true;
            // Opens the store listing through the helper below.
            case R.id.action_adfree:
                showAppInPlaystore();
                return true;
            // Only a Cancel button is added, so the help dialog is informational.
            case R.id.action_help:
                final View helpLayout = layoutInflater.inflate(
                        R.layout.custom_dialog, null);

                AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(
                        this);

                View helpTitle = layoutInflater.inflate(
                        R.layout.customtitle, null);

                MyTextView helpTextView = (MyTextView) helpTitle
                        .findViewById(R.id.customtitleid);
                helpTextView
                        .setText("Help");
                helpDialogBuilder.setCustomTitle(helpTitle);

                helpDialogBuilder.setView(helpLayout);

                helpDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog helpD = helpDialogBuilder.create();

                // Set animation for the dialog creation and removal
                if (helpD.getWindow() != null) {
                    WindowManager.LayoutParams wlp = helpD.getWindow()
                            .getAttributes();
                    wlp.windowAnimations = R.style.dialog_animation;
                }

                helpD.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns whatever handle the field holds at the time of the call. The field is reassigned in
     * onStart and onResume.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Writes one time string into the start-time text view of every header cell from startIndex to
     * the end of row 0. For example, startIndex 2 in a six-cell header updates cells 2 to 5.
     */
    @Override
    public void updateFragments(int startIndex, String time) {
        TableRow row = (TableRow) tl.getChildAt(0);
        for (int i = startIndex; i < row.getChildCount(); i++) {
            View headerView = row.getChildAt(i);
            TextView startTimeTextView = (TextView) headerView
                    .findViewById(R.id.startTimeId);
            startTimeTextView.setText(time);
        }
    }

    public int getNumPeriods() {
        return numPeriods;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reassigns the field from the helper each time the activity becomes visible.
        // SQLiteOpenHelper returns its open database or opens it again.
        database = dbHelper.getWritableDatabase();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the reassignment on resume, so the field is set before the user can interact
        // again.
        database = dbHelper.getWritableDatabase();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper and its open database. After this, the database field must not be
        // used.
        dbHelper.close();
    }

    /**
     * A first press shows a hint. A second press within 3000 ms shows the interstitial if one is
     * loaded, then leaves. For example, presses at t and t + 2000 exit, while presses at t and t +
     * 4000 only show the hint again.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastPress > 3000) {
            Toast.makeText(this, R.string.pressAgainMsg, Toast.LENGTH_SHORT)
                    .show();
            lastPress = currentTime;
        } else {
            // Shows the ad only when it has finished loading, so exiting never waits for it.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Opens the ad-free app's listing in the store app through a market URI. If no activity can
     * handle that URI, it falls back to the web listing with the same package id.
     */
    private void showAppInPlaystore() {
        final String appPackageName = "loka.newthoughts.timetableadfree";
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        if (uri != null) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + appPackageName)));
            }
        }
    }
}
