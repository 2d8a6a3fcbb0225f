/*
 * Shows one header cell of the timetable (period number, start time and length) and lets the user
 * edit that period in a dialog. The owner supplies the three values through the setters before the
 * view is created. onCreateView displays them and, unless this is the "#" label header, makes each
 * view open the edit dialog. The dialog reads the stored start and length from PeriodTable over
 * MainActivity's database, validates new values against the 24-hour day and the previous period's
 * end, and saves them. It then recomputes and saves the starts of later periods, reporting each
 * new start through MainActivity.updateFragments.
 */
package loka.newthoughts.timetable;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.helper.TimeTableConsts;
import loka.newthoughts.helper.Utils;
import loka.newthoughts.timetable.custom.MyTextView;

public class HeaderFragment extends Fragment implements View.OnClickListener{

    /**
     * Period number as text, where "#" marks the label header; the edit dialog parses it as an
     * integer.
     */
    private String currentPeriod;
    /**
     * Stored period length as text; it is updated after a successful save so that a recreated view
     * shows the new value.
     */
    private String periodLength;
    /**
     * Start time text used when the view is built; replaced after a successful save.
     */
    private String startTime;
    /**
     * Kept as a field so a save can refresh the shown length without rebuilding the view.
     */
    private TextView periodLengthView;

    /**
     * Hour and minute at which the time picker opens. They are seeded from the stored start when
     * the dialog opens and replaced by each picked time, so reopening the picker in the same
     * dialog starts from the last choice.
     */
    private int currentHour;
    private int currentMinute;
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.header_fragment,container,false);

        periodLengthView = (TextView)view.findViewById(R.id.periodLengthId);
        
        // A null length leaves the layout's own text in place.
        if(periodLength!=null){
        periodLengthView.setText(TimeTableConsts
                .formatPeriodLengthMsg(periodLength));
        }
        
        
        TextView periodNumberView = (TextView)view.findViewById(R.id.periodNumberId);
        periodNumberView.setText(currentPeriod);
        
        TextView startTimeView = (TextView)view.findViewById(R.id.startTimeId);
        startTimeView.setText(startTime);
        
        // "#" marks the label header, which has no period to edit, so its views stay
        // unclickable.
        if(currentPeriod!=null && !currentPeriod.equalsIgnoreCase(TimeTableConsts.HASH_STR))
        {
            // The same handler serves all three views, and each opens the full edit dialog.
            periodNumberView.setOnClickListener(this);
            periodLengthView.setOnClickListener(this);
            startTimeView.setOnClickListener(this);
        }
        
        return view;
    }
    
    /**
     * These setters only store values, which onCreateView reads, so they must be called before the
     * view is created to be shown.
     */
    public void setCurrentPeriod(String period){
        this.currentPeriod = period;
    }
    public void setStartTime(String startTime){       
        this.startTime = startTime;
    }
    public void setPeriodLength(String periodLength){
        this.periodLength = periodLength;
    }
    
    /**
     * Builds and shows the edit dialog for currentPeriod, whichever of the three views was tapped.
     * currentPeriod must parse as an integer here; the listeners are set only when it is non-null
     * and not "#".
     */
    @Override
    public void onClick(View v) {

        LayoutInflater li = LayoutInflater.from(getActivity());
        final View periodView = li.inflate(R.layout.modifyperiod, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View customTitle = li.inflate(R.layout.customtitle, null);
        MyTextView titleEdit = (MyTextView) customTitle
                .findViewById(R.id.customtitleid);
        titleEdit.setText(getString(R.string.action_modify_period, Integer.parseInt(currentPeriod)));
        builder.setCustomTitle(customTitle);

            
        builder.setView(periodView);
        
        
        
            final EditText timeLengthView = (EditText) periodView
                    .findViewById(R.id.periodLengthInput);
            
            PeriodTable periodTable = new PeriodTable(
                    ((MainActivity) getActivity()).getDatabase());
            
            final EditText time = (EditText)periodView.findViewById(R.id.periodStartTimeInputId);
            
            // Prefills the start field with this period's stored start time.
            time.setText(String.valueOf(periodTable.getStartTime(Integer.parseInt(currentPeriod))));
            
            // Seeds the picker position from the same stored start, which must be two numbers
            // around ':' or parsing throws.
            String []s = String.valueOf(periodTable.getStartTime(Integer.parseInt(currentPeriod))).split(":");
            currentHour = Integer.parseInt(s[0]);
            currentMinute = Integer.parseInt(s[1]);
            
            // Returning true consumes every touch, so the field's own touch handling does not run;
            // a press opens the picker instead.
            time.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() 
                        {                     
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
                            {
                                // Zero-pads both parts so the field holds "HH:mm", e.g. 7 and 5
                                // become "07:05", the form validateTime checks.
                                String hourStr = String.valueOf(hourOfDay);
                                String minStr = String.valueOf(minute);
                                
                                if(hourOfDay < 10)
                                    hourStr = "0" + hourStr;
                                
                                if(minute < 10)
                                    minStr = "0" + minStr;
                                
                                time.setText(hourStr + ":" + minStr);
                                currentHour = hourOfDay;
                                currentMinute = minute;
                            }  
                        }, currentHour, currentMinute, true);//Yes 24 hour time
                        
                        if(!timePickerDialog.isShowing())
                            timePickerDialog.show();
                        
                    }
                    return true;
                }
            });

            // Prefills the length field with this period's stored length.
            timeLengthView.setText(periodTable.getPeriodLength(Integer
                    .parseInt(currentPeriod)));

        
        // Back presses and outside taps do not close the dialog; only Cancel or a successful save
        // does.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    
                    // Left empty because the real OK handler is attached in onShow, replacing the
                    // default one that would dismiss on any press.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog modifyPeriodDialog = builder.create();
        // The button exists only once the dialog is shown, so the OK listener is set here.
        // Replacing the default listener keeps the dialog open while an input is rejected, and it
        // closes only through dismiss after a save.
        modifyPeriodDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    
                    @Override
                    public void onShow(DialogInterface dialog) {

                        Button b = modifyPeriodDialog
                                .getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View view) {

                                
                                    // Checks run in order, and the first failure marks a field and
                                    // stops. The order is: empty length, zero length, last period
                                    // ending past the day, bad start format, periods from this one
                                    // onward overflowing the day, and a start before the previous
                                    // period's end.
                                    String periodLength = timeLengthView.getText()
                                            .toString();
                                    if (periodLength.isEmpty())
                                        timeLengthView
                                                .setError(getString(R.string.action_null_error_msg));
                                    else {
                                        if (Integer.parseInt(periodLength) == 0)
                                            timeLengthView
                                                    .setError(getString(R.string.action_zero_error_msg));
                                        else {                                    
                                            
                                            int period = Integer.parseInt(currentPeriod);
                                            int previousPeriod = 0;

                                            PeriodTable periodTable = new PeriodTable(
                                                    ((MainActivity) getActivity())
                                                            .getDatabase());

                                            //Checking whether user has set the Period Length in such a way that the student
                                            //has more than 24 hours of time in the total day....
                                            
                                            int n= ((MainActivity) getActivity())
                                                    .getNumPeriods();
                                            // Start of the last period, with n taken as the period
                                            // count from MainActivity.
                                            String []lastStart = periodTable.getStartTime(n).split(":");
                                            int lastStartHour = Integer.parseInt(lastStart[0]);
                                            int lastStartMin = Integer.parseInt(lastStart[1]);
                                            
                                            // Projected end of the last period after the change:
                                            // its start and length, plus the new length minus this
                                            // period's old one. Example: last period starts 21:00
                                            // (1260) lasting 45, and this period goes from 40 to
                                            // 60, giving 1260+45+60−40 = 1325.
                                            int lastPeriodEnd = lastStartHour*TimeTableConsts.HOUR_IN_MINUTES+lastStartMin+Integer.parseInt(periodTable.getPeriodLength(n))
                                                    	  + Integer.parseInt(periodLength) - 
                                                    	  Integer.parseInt(periodTable.getPeriodLength(period));
                                            
                                            // When this is the last period, its old length cancels
                                            // out, leaving its start plus the new length. This
                                            // check uses stored starts; the typed start is checked
                                            // by validateFor24Hours below.
                                            if(lastPeriodEnd > TimeTableConsts.DAY_IN_MINUTES)
                                            {
                                            	timeLengthView.setError(getString(R.string.action_exceed_error_msg1));
                                            	return;
                                            }
                                            
                                            String startTimeInput = time.getText().toString();
                                            if(!Utils.validateTime(startTimeInput))
                                            {
                                                time.setError("Start Time must be in hh:mm format");
                                                return;
                                            }
                                            // Sums the typed start, the new length and the stored
                                            // lengths of all later periods, failing if the total
                                            // passes DAY_IN_MINUTES.
                                            if(!Utils.validateFor24Hours(startTimeInput,
                                            		Integer.parseInt(periodLength), period, periodTable))
                                            {
                                            	time.setError(getString(R.string.action_exceed_error_msg1));
                                                return;
                                            }
                                            // Period 1 has no predecessor, so only later periods
                                            // are checked against the previous end. Example: a
                                            // previous period at 09:00 lasting 45 ends at 09:45,
                                            // so a start of 09:30 is rejected and 09:45 is
                                            // accepted.
                                            if(period > 1)
                                            {
                                                previousPeriod = period-1;
                                                if(!Utils.compareTime(Utils.addTime(periodTable.getStartTime(previousPeriod), 
                                                   Integer.parseInt(periodTable.getPeriodLength(previousPeriod))),startTimeInput))
                                                {
                                                    time.setError("Start Time cannot be before the end of Last Period");
                                                    return;
                                                }  
                                            }                                                                                    
                                            
                                            // Length and start are saved before the loop below,
                                            // because the loop reads each previous period's start
                                            // and length back from the table, starting with this
                                            // one.
                                            periodTable.updatePeriodLength(period,
                                                    periodLength);
                                            periodTable.updatePeriodStartTime(period, startTimeInput);
                                            // Keeps the fields in step with the table so a
                                            // recreated view shows the new values.
                                            HeaderFragment.this.periodLength = periodLength;
                                            HeaderFragment.this.startTime = startTimeInput;
                                            periodLengthView
                                                    .setText(TimeTableConsts
                                                            .formatPeriodLengthMsg(periodLength));
                                            
                                            ((MainActivity) getActivity()).updateFragments(period, startTimeInput);
                                            
                                            // Moves each later period to start where the one
                                            // before it now ends, reading that earlier period's
                                            // start and length from the table, where its new start
                                            // is already saved. Taking 60 and 1440, if period 2
                                            // now starts at 10:00 and lasts 50, period 3 gets 650
                                            // minutes, which is hour 10, minute 50. The loop bound
                                            // is read from MainActivity on each pass.
                                            for(int i = period+1; i <=((MainActivity) getActivity())
                                                    .getNumPeriods(); i++)
                                            {
                                                String startTime = periodTable.getStartTime(i-1);
                                                String []startParts = startTime.split(":");
                                                int startHour = Integer.parseInt(startParts[0]);
                                                int startMin = Integer.parseInt(startParts[1]);
                                                int sum= startHour*TimeTableConsts.HOUR_IN_MINUTES+startMin+Integer.parseInt(periodTable.getPeriodLength(i-1));
                                                // Past DAY_IN_MINUTES the loop stops with a toast
                                                // naming period i. That period and those after it
                                                // keep their old starts, while the earlier ones keep
                                                // their new starts.
                                                if(sum> TimeTableConsts.DAY_IN_MINUTES)
                                                {
                                                    Toast.makeText(getActivity(), getActivity().getString(R.string.action_exceed_error_msg)+i, 
                                                            Toast.LENGTH_SHORT).show();
                                                    break;
                                                }
                                                int hour = sum/TimeTableConsts.HOUR_IN_MINUTES;
                                                int min = sum%TimeTableConsts.HOUR_IN_MINUTES;
                                                String newStartTime = String.format(TimeTableConsts.TIME_FORMAT_STR, hour, TimeTableConsts.TIME_SEPARATOR, min);      
                                                
                                                periodTable.updatePeriodStartTime(i, newStartTime);
                                                
                                                ((MainActivity) getActivity()).updateFragments(i, newStartTime);
                                            }
                                            // Dismissed only here, after a full save; every
                                            // rejection above returns with the dialog still open.
                                            modifyPeriodDialog.dismiss();
                                            
                                            }
                            }
                        }
                        });
                    }
                });
            // getWindow can return null, so the animation style is set only when a window exists,
            // and before show.
            if (modifyPeriodDialog.getWindow() != null) {
                modifyPeriodDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            }
            modifyPeriodDialog.show();
    }
    
}
