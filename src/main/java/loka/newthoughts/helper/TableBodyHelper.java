/*
 * Builds and edits the body of a timetable grid. Each day is one TableRow tagged with the day
 * name: a day label, then one subject button per period, tagged "day:period". Row 0 of the
 * TableLayout is the header row, so day rows sit at child i + 1, and a period number equals its
 * column index. Grid changes are mirrored in the per-day TimeTable tables, the DaysOnly day list
 * and the PeriodTable, all reached through the database and getTimeTable inherited from
 * TableHeader. The static newTimeTable flag decides whether building rows also writes them to the
 * database.
 */
package loka.newthoughts.helper;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import loka.newthoughts.dbhelper.TTDBHelper;
import loka.newthoughts.dbhelper.tables.DaysOnly;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.dbhelper.tables.TimeTable;
import loka.newthoughts.timetable.HeaderFragment;
import loka.newthoughts.timetable.R;
import loka.newthoughts.timetable.custom.MyButton;
import loka.newthoughts.timetable.custom.MyTextView;

public class TableBodyHelper extends TableHeader {
    public TableBodyHelper(Context context, SQLiteDatabase database) {
        this.database = database;
        this.context = context;
    }

    /**
     * Builds one day row: a coloured day label, then one button per subject, numbered from 1. For
     * example, Mon with {"...", "Math"} gives tags Mon:1 and Mon:2. When newTimeTable is set, the
     * same pairs are inserted into that day's table.
     */
    private TableRow createDayRowWithSubjects(final TableLayout parent, String day, String[] subjects) {
        TableRow tableRowDay = new TableRow(context);
        tableRowDay.setTag(day);
        tableRowDay.setHorizontalGravity(Gravity.CENTER);
        tableRowDay.setVerticalGravity(Gravity.CENTER);

        MyTextView myTextView = new MyTextView(context);
        myTextView.setPadding(5, 5, 5, 5);
        myTextView.setText(day);
        int weekDayColor = context.getResources().getColor(R.color.weekDayColor);
        myTextView.setTextColor(weekDayColor);
        myTextView.setGravity(Gravity.CENTER);
        tableRowDay.addView(myTextView);

        int periodNum = 1;
        for (int i = 0; i < subjects.length; i++) {
            LinearLayout clickAbleButtonLayout = createClassButton(parent, subjects[i],
                    day + ":" + periodNum);
            tableRowDay.addView(clickAbleButtonLayout);
            TimeTable timeTable = getTimeTable(day);
            if (newTimeTable) {
                timeTable.insertSubject(periodNum, subjects[i]);
            }
            periodNum++;
        }
        return tableRowDay;
    }

    /**
     * Inflates a container holding one MyButton. The day:period tag is all the click handler uses
     * to find the day table and period. A click opens a dialog that cannot be cancelled by tapping
     * outside, for editing the subject.
     */
    private LinearLayout createClassButton(final TableLayout parent, String sub, String tag) {
        LayoutInflater li = LayoutInflater.from(context);
        LinearLayout linearLayout = (LinearLayout) li.inflate(R.layout.container_layout, null);
        final MyButton subject = (MyButton) linearLayout.findViewById(R.id.myButtonId);
        subject.setText(sub);
        subject.setAllCaps(false);
        subject.setFocusable(false);
        subject.setGravity(Gravity.CENTER);
        subject.setTag(tag);

        subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MyButton clickedSubject = (MyButton) view;
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View promptView = layoutInflater.inflate(R.layout.subject, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                View customTitle = layoutInflater.inflate(R.layout.customtitle, null);
                MyTextView myTextView = (MyTextView) customTitle.findViewById(R.id.customtitleid);
                myTextView.setText(context.getString(R.string.subject_title));
                alertDialogBuilder.setCustomTitle(customTitle);
                alertDialogBuilder.setView(promptView);
                final EditText userInput = (EditText) promptView.findViewById(R.id.userInput);
                final CheckBox setRestAllColumns = (CheckBox) promptView.findViewById(R.id.setRestAllColumns);

                // The '...' placeholder is not copied into the input, so the field starts empty
                // for an unfilled cell.
                String userSubject = subject.getText().toString();

                if (!userSubject.equalsIgnoreCase(TimeTableConsts.EMPTY_SUBJECT_STR)) {
                    userInput.setText(userSubject);
                }

                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        clickedSubject.setText(userInput.getText());
                                        String tag = (String) clickedSubject.getTag();
                                        TimeTable timeTable = getTimeTable(tag);
                                        // The period is the part after the colon, so "Tue:3" gives
                                        // 3. getTimeTable matches the whole tag by its day prefix.
                                        int currentLessonNum = Integer.parseInt(tag.split(":")[1]);
                                        String userEnteredSub = userInput.getText().toString();
                                        // When the box is checked, the subject goes to this period
                                        // for the clicked day and every later day in DaysOnly
                                        // order, and those buttons are then reloaded from the
                                        // database. Otherwise only this day's table is updated.
                                        if (setRestAllColumns.isChecked()) {
                                            updateRestAllColumns(currentLessonNum, userEnteredSub, tag);
                                            changeTextToRestAllColumns(parent, currentLessonNum);
                                        } else {
                                            timeTable.updateSubject(currentLessonNum, userEnteredSub);
                                        }
                                    }
                                })

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // getWindow can return null, so the animation is set only when a window exists.
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow().getAttributes().windowAnimations =
                            R.style.dialog_animation;
                }
                alertDialog.show();
            }
        });
        return linearLayout;
    }

    /**
     * Reloads column lessonNum on each stored day's button from the database. Day i is matched to
     * child i + 1 by position, so DaysOnly order must match the row order. Rows past the end of
     * the table are skipped.
     */
    private void changeTextToRestAllColumns(TableLayout parent, int lessonNum) {
        DaysOnly daysOnly = new DaysOnly(database);
        List<String> days = daysOnly.getAllDays();

        for (int i = 0; i < days.size(); i++) {
            String day = days.get(i);
            TableRow tableRowDay = (TableRow) parent.getChildAt(i + 1);
            if (tableRowDay != null) {
                LinearLayout layout = (LinearLayout) tableRowDay.getChildAt(lessonNum);
                MyButton myButton = (MyButton) layout.findViewById(R.id.myButtonId);

                TimeTable timeTable = getTimeTable(day);
                if (timeTable != null) {
                    myButton.setText(timeTable.getSubject(lessonNum));
                }
            }
        }
    }

    /**
     * Finds the clicked day by prefix-matching the tag against the stored days, then updates that
     * period for that day and each later one. For example, days Mon..Fri and tag "Wed:2" update
     * period 2 on Wed, Thu and Fri. The inner loop advances the outer index, and break ends the
     * search after the first match.
     */
    private void updateRestAllColumns(int currentLessonNum, String subject, String tag) {
        // If the database has been closed, a writable one is reopened and replaces the shared
        // field, so later calls use it too.
        if (!database.isOpen()) {
            TTDBHelper dbHelper = new TTDBHelper(context);
            database = dbHelper.getWritableDatabase();
        }
        DaysOnly daysOnly = new DaysOnly(database);
        List<String> days = daysOnly.getAllDays();

        for (int i = 0; i < days.size(); i++) {
            if (tag.startsWith(days.get(i))) {
                while (i < days.size()) {
                    TimeTable timeTable = getTimeTable(days.get(i));
                    if (timeTable != null) {
                        timeTable.updateSubject(currentLessonNum, subject);
                    }
                    i++;
                }
                break;
            }
        }
    }

    /**
     * Appends period number period directly after period - 1 and starts it when the previous
     * period ends. For example, a previous start of 10:00 with a length of 45 ends at 645 minutes;
     * a new length of 45 reaches 690, which is within 1440, so the new period starts at 10:45. If
     * the new period would run past the end of the day, a toast is shown and false is returned;
     * otherwise the stored period, the header fragment and one empty cell per day are added.
     */
    public boolean appendPeriod(final TableLayout parent, int period, String length, FragmentManager fragMgr) {
        PeriodTable periodTable = new PeriodTable(database);
        String startTime = periodTable.getStartTime(period - 1);
        String[] startTimeSplit = startTime.split(TimeTableConsts.TIME_SEPARATOR);
        int hours = Integer.parseInt(startTimeSplit[0]);
        int minutes = Integer.parseInt(startTimeSplit[1]);
        int endTime = hours * TimeTableConsts.HOUR_IN_MINUTES + minutes + Integer.parseInt(periodTable.getPeriodLength(period - 1));

        // The limit is inclusive: a period ending exactly at 24:00 (1440 minutes) is accepted.
        if (Integer.parseInt(length) + endTime > TimeTableConsts.DAY_IN_MINUTES) {
            Toast.makeText(context, context.getString(R.string.action_exceed_error_msg) + period, Toast.LENGTH_SHORT).show();
            return false;
        }
        hours = endTime / TimeTableConsts.HOUR_IN_MINUTES;
        minutes = endTime % TimeTableConsts.HOUR_IN_MINUTES;
        String endTimeStr = String.format(TimeTableConsts.TIME_FORMAT_STR, hours, TimeTableConsts.TIME_SEPARATOR, minutes);
        periodTable.insertPeriod(period, endTimeStr, length);
        TableHeaderHelper tableHeaderHelper = new TableHeaderHelper(context, database);
        HeaderFragment header = tableHeaderHelper.createHeaderFragment(period, endTimeStr, length);
        FragmentTransaction fragTransaction = fragMgr.beginTransaction();
        // Any fragment already tagged with this period number is detached before the new header is
        // added under the same tag.
        Fragment fragment = fragMgr.findFragmentByTag(String.valueOf(period));
        if (fragment != null) {
            fragTransaction.detach(fragment);
        }
        fragTransaction.add(R.id.fragment_container, header, String.valueOf(period));
        fragTransaction.commit();
        parent.refreshDrawableState();

        DaysOnly daysOnly = new DaysOnly(database);
        List<String> days = daysOnly.getAllDays();

        for (int i = 0; i < days.size(); i++) {
            TimeTable timeTable = getTimeTable(days.get(i));
            // Each day stores the '...' placeholder for the new period and gets a button appended
            // at the end of its row (child i + 1).
            timeTable.insertSubject(period, TimeTableConsts.EMPTY_SUBJECT_STR);
            TableRow tableRowDay = (TableRow) parent.getChildAt(i + 1);
            tableRowDay.addView(createClassButton(parent, TimeTableConsts.EMPTY_SUBJECT_STR, days.get(i) + ":" + period));
        }
        return true;
    }

    /**
     * The period number is also its column index. Removes the header cell, the period
     * row, the header fragment, then each day's cell and subject.
     */
    public void removePeriod(TableLayout parent, int period, FragmentManager fragMgr) {
        TableRow tableRow = (TableRow) parent.getChildAt(0);
        tableRow.removeViewAt(period);
        PeriodTable periodTable = new PeriodTable(database);
        periodTable.deletePeriod(period);
        Fragment fragment = fragMgr.findFragmentByTag(String.valueOf(period));
        FragmentTransaction fragTransaction = fragMgr.beginTransaction();
        if (fragment != null) {
            fragTransaction.detach(fragment);
        }
        fragTransaction.commit();
        DaysOnly daysOnly = new DaysOnly(database);
        List<String> days = daysOnly.getAllDays();

        for (int i = 0; i < days.size(); i++) {
            TableRow tableRowDay = (TableRow) parent.findViewWithTag(days.get(i));
            // A row is changed only when it has exactly period + 1 children (label plus period
            // cells). So only a trailing column is removed; rows of any other width keep both
            // their cell and their stored subject.
            if (tableRowDay != null && tableRowDay.getChildCount() == period + 1) {
                tableRowDay.removeViewAt(period);
                TimeTable timeTable = getTimeTable(days.get(i));
                timeTable.deleteSubject(period);
            }
        }
    }

    /**
     * Inserts each day's row at index i + 1, directly below the header, filled with numOfPeriods
     * subjects read from that day's table. When newTimeTable is set, the day is first recorded in
     * DaysOnly.
     */
    public void createDayRows(final TableLayout parent, String[] dayOnlyArr, int numOfPeriods) {
        for (int i = 0; i < dayOnlyArr.length; i++) {
            if (newTimeTable) {
                DaysOnly daysOnly = new DaysOnly(database);
                daysOnly.insertDay(dayOnlyArr[i]);
            }
            TableRow tableRowDay = createDayRowWithSubjects(parent, dayOnlyArr[i],
                    getAllSubjects(dayOnlyArr[i], numOfPeriods));
            parent.addView(tableRowDay, i + 1);
        }
    }

    /**
     * Unlike createDayRows, this always records each day in DaysOnly and appends each row at the
     * end of the table.
     */
    public void createRequiredDayRows(final TableLayout parent, List<String> dayOnlyStrList, int numOfPeriods) {
        DaysOnly daysOnly = new DaysOnly(database);
        for (int i = 0; i < dayOnlyStrList.size(); i++) {
            daysOnly.insertDay(dayOnlyStrList.get(i));
            TableRow tableRowDay = createDayRowWithSubjects(parent, dayOnlyStrList.get(i),
                    getAllSubjects(dayOnlyStrList.get(i), numOfPeriods));
            parent.addView(tableRowDay);
        }
    }

    private String[] getAllSubjects(String day, int numOfPeriods) {
        TimeTable timeTable = getTimeTable(day);
        return getAllDaySubjects(timeTable, numOfPeriods);
    }

    /**
     * A missing subject becomes the '...' placeholder, so the result always has numOfPeriods
     * entries. For example, 3 periods with only period 1 stored give {"Math", "...", "..."}.
     */
    private String[] getAllDaySubjects(TimeTable timeTable, int numOfPeriods) {
        String[] subjectsArr = new String[numOfPeriods];

        for (int i = 0; i < numOfPeriods; i++) {
            // i + 1 because period num beginning from 1.
            String subject = timeTable.getSubject(i + 1);
            if (subject == null) {
                subjectsArr[i] = TimeTableConsts.EMPTY_SUBJECT_STR;
            } else {
                subjectsArr[i] = subject;
            }
        }
        return subjectsArr;
    }

    /**
     * Sets the enabled state on the view and, depth first, on every view beneath it.
     */
    public void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Returns the days from startDay through endDay inclusive, ignoring case and wrapping
     * past Sunday. For example, "Fri" and "Mon" give Fri, Sat, Sun, Mon. If startDay matches no
     * day, the list starts at Mon.
     */
    public List<String> getAllDaysOnly(String startDay, String endDay) {
        String[] daysArr = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        List<String> dayOnlyStrList = new ArrayList<>();
        // When endDay falls earlier in the week than startDay, the inner loop collects days
        // through Sun without returning, and the wrap loop below carries on from Mon.
        for (int i = 0; i < daysArr.length; i++) {
            if (startDay.equalsIgnoreCase(daysArr[i])) {
                for (int j = i; j < daysArr.length; j++) {
                    dayOnlyStrList.add(daysArr[j]);
                    if (endDay.equalsIgnoreCase(daysArr[j])) {
                        return dayOnlyStrList;
                    }
                }
            }
        }

        // wrap around to the start of the week until the last day is reached
        for (String day : daysArr) {
            // If endDay matches no day, all seven days are appended here.
            dayOnlyStrList.add(day);
            if (endDay.equalsIgnoreCase(day)) {
                return dayOnlyStrList;
            }
        }
        return dayOnlyStrList;
    }

    /**
     * The count comes from the stored PeriodTable, not from the views in the grid.
     */
    public int getNumberOfPeriods() {
        PeriodTable periodTable = new PeriodTable(database);
        return periodTable.getAllPeriodsCount();
    }

    /**
     * Removes every stored day's row from the grid and then empties DaysOnly. Subjects are deleted
     * only for days missing from dayStringList, so days that remain keep their saved subjects for
     * the rebuild. For example, stored Mon..Fri with a new list of Mon..Wed clears only Thu and
     * Fri.
     */
    public void removeBodyElements(TableLayout parent, List<String> dayStringList) {
        DaysOnly daysOnly = new DaysOnly(database);
        List<String> daysList = daysOnly.getAllDays();
        for (int i = 0; i < daysList.size(); i++) {
            TimeTable timeTable = getTimeTable(daysList.get(i));
            if (timeTable != null && !dayStringList.contains(daysList.get(i))) {
                timeTable.deleteAllSubjects();
            }
            TableRow tableRow = (TableRow) parent.findViewWithTag(daysList.get(i));
            parent.removeView(tableRow);
        }
        daysOnly.deleteAllDays();
    }
}
