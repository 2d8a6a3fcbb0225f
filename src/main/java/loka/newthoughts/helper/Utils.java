/*
 * Holds static helpers for period notifications and "HH:mm" time strings in the timetable.
 * notifyTask reads the periods from the database and finds the one whose start time equals the
 * current minute. It looks up that weekday's subject for that period and hands a combined message
 * to sendBasic, which posts a notification with the sound chosen in shared preferences. The other
 * methods parse, format, compare, add to and range-check time strings. The period-editing dialog
 * uses validateTime, validateFor24Hours, addTime and compareTime together to accept or reject a
 * changed period.
 */
package loka.newthoughts.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import loka.newthoughts.dbhelper.Period;
import loka.newthoughts.dbhelper.TTDBHelper;
import loka.newthoughts.dbhelper.tables.FridayTable;
import loka.newthoughts.dbhelper.tables.MondayTable;
import loka.newthoughts.dbhelper.tables.PeriodTable;
import loka.newthoughts.dbhelper.tables.SaturdayTable;
import loka.newthoughts.dbhelper.tables.SundayTable;
import loka.newthoughts.dbhelper.tables.ThursdayTable;
import loka.newthoughts.dbhelper.tables.TuesdayTable;
import loka.newthoughts.dbhelper.tables.WednesdayTable;
import loka.newthoughts.timetable.MainActivity;
import loka.newthoughts.timetable.R;

public class Utils {
    
    /**
     * Posts at most one notification, for the first period whose stored start time equals the
     * current minute as text, using the subject from the table for today's weekday. The match is a
     * plain string comparison, so a start time is found only if it is stored exactly as the
     * "HH:mm" formatter writes it, such as "09:05" and not "9:05". Nothing is posted when no
     * period starts this minute or when the weekday lookup gives null.
     */
    public static void notifyTask(Context context)
    {
        String day, currentTime;
        String startTime, subject = null;
        boolean alarm = false;
        
        // Day names are matched against the English names below
        day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        // Seconds are dropped, so any call during the minute a period starts can match it.
        currentTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        
        TTDBHelper ttdbHelper = new TTDBHelper(context);
        // The helper is closed after the loop, once every table read on this handle is done.
        SQLiteDatabase db = ttdbHelper.getWritableDatabase();
        
        PeriodTable periodTable = new PeriodTable(db);
        List<Period> periods = periodTable.getAllPeriods();
        
        String taskDetail = null;
        
        for(Period period : periods)
        {
            startTime = period.getStartTime();
            
            if(currentTime.equalsIgnoreCase(startTime))
            {
                alarm = true;
                // The "::" prefix lets sendBasic split the message back into subject and details.
                // For a period starting at "14:30" and lasting 45 minutes, the details read
                // "::Started at: 2:30 PM\nDuration: 45 minutes".
                taskDetail = "::"+"Started at: "+getTimeStr(startTime)+"\nDuration: "+
                                            period.getPeriodLength()+" minutes";
                // Each weekday keeps its own table of subjects by period number. A day name
                // outside these cases leaves subject null, and nothing is posted.
                switch(day)
                {
                    case "Monday":
                        MondayTable mondayTable = new MondayTable(db);
                        subject = mondayTable.getSubject(period.getPeriod());
                        break;                    
                        
                    case "Tuesday":
                        TuesdayTable tuesdayTable = new TuesdayTable(db);
                        subject = tuesdayTable.getSubject(period.getPeriod());
                        break;
                        
                    case "Wednesday":
                        WednesdayTable wednesdayTable = new WednesdayTable(db);
                        subject = wednesdayTable.getSubject(period.getPeriod());
                        break;
                        
                    case "Thursday":
                        ThursdayTable thursdayTable = new ThursdayTable(db);
                        subject = thursdayTable.getSubject(period.getPeriod());
                        break;
                        
                    case "Friday":
                        FridayTable fridayTable = new FridayTable(db);
                        subject = fridayTable.getSubject(period.getPeriod());
                        break;
                        
                    case "Saturday":
                        SaturdayTable saturdayTable = new SaturdayTable(db);
                        subject = saturdayTable.getSubject(period.getPeriod());
                        break;
                        
                    case "Sunday":
                        SundayTable sundayTable = new SundayTable(db);
                        subject = sundayTable.getSubject(period.getPeriod());
                        break;                    
                }
                // Stops at the first match, so when two periods share a start time only the
                // earlier one in the list is announced.
                break;
            }
                
        }
                
        
        ttdbHelper.close();
        
        // alarm is set only on a match, and subject stays null when the weekday lookup finds
        // nothing, so both are checked before posting.
        if(alarm && subject!=null)
        sendBasic(context, (subject+taskDetail));
        
                
    }
    /**
     * Expects subject + "::" + details, so a subject that itself contains "::" would shift the
     * split. Picks the sound from the saved radio button id, builds an expandable notification
     * that opens MainActivity when tapped, and posts it.
     */
    private static void sendBasic(Context context, String taskMsg) {

        String []s = taskMsg.split("::");
        
        SharedPreferences prefs = context.getSharedPreferences(TimeTableConsts.PREFS_NAME, Context.MODE_PRIVATE);
        // With no saved choice, radioButton2 applies, which selects the alarm sound.
        int radioSelectedId = prefs.getInt(TimeTableConsts.NOTIFICATIONS_SOUND, R.id.radioButton2);
        
        // The ringtone stays as the fallback when the saved id matches none of the four cases.
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        
        switch(radioSelectedId){
            
            case R.id.radioButton1:
                notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                break;
            
            case R.id.radioButton2:
                notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                break;
            
            case R.id.radioButton3:
                notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                break;
            
            case R.id.radioButton4:
                // Null means silent, because the setSound call below is then skipped.
                notificationSoundUri = null;
                break;
        }
        
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for request code 0 and updates it
        // instead of creating another one.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context,0,
                new Intent(context,MainActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context);
        mNotifyBuilder.setContentTitle(context.getString(R.string.nextTask)+" "+s[0]);
        mNotifyBuilder.setSmallIcon(R.drawable.ic_launcher);
        
        mNotifyBuilder.setContentText(String.format(s[1]));
        
        // Auto-cancel removes the notification once the user taps it.
        mNotifyBuilder.setAutoCancel(true);
                
        mNotifyBuilder.setContentIntent(pendingNotificationIntent);
        
        // Every post uses the same id, so a new task replaces one that is still showing.
        // setOnlyAlertOnce keeps that replacement silent, and the sound plays only when no
        // notification of this id is already showing.
        mNotifyBuilder.setOnlyAlertOnce(true);
        
        if(notificationSoundUri!=null)
            mNotifyBuilder.setSound(notificationSoundUri);
        
        // When expanded, BigTextStyle shows both lines of the details, which the collapsed content
        // text may cut short.
        NotificationCompat.BigTextStyle style
                     = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.nextTask)+" "+s[0]);
        style.bigText(String.format(s[1]));
     
        mNotifyBuilder.setStyle(style);
        
        Notification note = mNotifyBuilder.build();
        
        NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means notifications replace each other instead of stacking.
        notificationManager.notify(0, note);
    
    }
    
     /**
      * Returns true for any text Double.parseDouble accepts, and false for null or unparsable text
      * instead of throwing.
      */
     public static boolean isNumeric(String str)  
    {
        try{
          Double.parseDouble(str);  
        }
        catch(NumberFormatException nfe)  {
            return false;  
        }
        catch(NullPointerException npe)
        {
            return false;
        }
        return true;  
    }
     
     /**
      * Converts a 24-hour time to 12-hour text with AM or PM, e.g. "13:05" gives "1:05 PM" and
      * "12:30" gives "12:30 PM". It returns "Invalid time input" in these cases: the text does not
      * split into exactly two ':'-separated numbers, the hour is outside 0–24, or the minute is
      * outside 0–59. An hour of 24 is accepted only with minute 0.
      */
     public static String getTimeStr(String time)
     {
         if(!time.contains(":"))
             return "Invalid time input";
         
         String []s = time.split(":");
         if(s.length!=2)
             return "Invalid time input";
         
         if(!isNumeric(s[0]))
             return "Invalid time input";
         if(!isNumeric(s[1]))
             return "Invalid time input";
         if((Integer.parseInt(s[0])<0) || (Integer.parseInt(s[0])>24))
             return "Invalid time input";
         if((Integer.parseInt(s[1])<0) || (Integer.parseInt(s[1])>59))
             return "Invalid time input";
         if(Integer.parseInt(s[0])==24 && Integer.parseInt(s[1])>0)
             return "Invalid time input";
         StringBuilder timeStr = new StringBuilder();
         
         // Hours 12 to 24 take this branch: 12 stays 12 and the others drop by 12, so "24:00"
         // becomes "12:00 AM".
         if(Integer.parseInt(s[0]) >= 12)
         {
             if(Integer.parseInt(s[0])==12)
                timeStr.append(Integer.parseInt(s[0]));
             else
                timeStr.append(Integer.parseInt(s[0]) - 12);
             timeStr.append(":");
             // Minutes below 10 get a leading zero, so five past is written ":05" and not ":5".
             if(Integer.parseInt(s[1]) >= 10)             
                 timeStr.append(Integer.parseInt(s[1]));   
             else
             {
                 timeStr.append("0");
                 timeStr.append(Integer.parseInt(s[1]));
             }
             
             timeStr.append(" ");
             if(Integer.parseInt(s[0])==24)
                timeStr.append("AM");
             else
                 timeStr.append("PM");
         } 
         else
         {
             // Hours 0 to 11 are written unchanged and always take AM.
             timeStr.append(Integer.parseInt(s[0]));            
             timeStr.append(":");
             if(Integer.parseInt(s[1]) >= 10)             
                 timeStr.append(Integer.parseInt(s[1]));   
             else
             {
                 timeStr.append("0");
                 timeStr.append(Integer.parseInt(s[1]));
             }
             
             timeStr.append(" ");
             timeStr.append("AM");
         }
         
         return timeStr.toString();
     }
     
     /**
      * Returns true when period2 is the same time as period1 or later, and false if either is
      * null. Both are parsed as "HH:mm" in the default locale. Example: ("09:45", "09:45") and
      * ("09:45", "10:00") give true, while ("09:45", "09:30") gives false.
      */
     public static boolean compareTime(String period1, String period2){
        if((period1==null) || (period2==null))
            return false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date1 = null;
        Date date2 = null;

        try {
            date1 = sdf.parse(period1);
            date2 = sdf.parse(period2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date2.equals(date1) || date2.after(date1);
    }
     
     /**
      * Adds length minutes to an "H:mm" start by way of total minutes. Taking HOUR_IN_MINUTES as
      * 60, "09:15" plus 50 gives 555 + 50 = 605, which is hour 10, minute 5. "23:30" plus 45 gives
      * hour 24, minute 15, because the hour is not wrapped at midnight. The parts are formatted
      * with TIME_FORMAT_STR and TIME_SEPARATOR.
      */
     public static String addTime(String startTime, int length) {

        //Starting Time
        String[] split = startTime.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);

        // For these two lines hour holds the total minute count, which is then split back into
        // hour and minute.
        hour = hour * TimeTableConsts.HOUR_IN_MINUTES + minute;
        hour += length;
        minute = hour % TimeTableConsts.HOUR_IN_MINUTES;
        hour /= TimeTableConsts.HOUR_IN_MINUTES;

        return String.format(TimeTableConsts.TIME_FORMAT_STR, hour, TimeTableConsts.TIME_SEPARATOR, minute);
    }
     
     /**
      * True only when the text parses as "HH:mm" with an hour below 24 and a minute below
      * HOUR_IN_MINUTES. The range check is needed because SimpleDateFormat is lenient by default
      * and would accept an out-of-range time by rolling it over. Parse and number errors print a
      * stack trace and give false.
      */
     public static boolean validateTime(String time) {    	 
         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
         boolean validate = false;
         try{
         sdf.parse(time);
         
         String []s = time.split(":");
         int h = Integer.parseInt(s[0]);
         int m = Integer.parseInt(s[1]);
         if(h<24 && m<TimeTableConsts.HOUR_IN_MINUTES)
         validate = true;
         }
         catch(ParseException | NumberFormatException e){
             e.printStackTrace();
         }
		return validate;        
     }
     
     /**
      * Checks that the day's periods still end within DAY_IN_MINUTES if period currentPeriod
      * starts at time and lasts length. The sum is the start in minutes, plus that length, plus
      * the stored length of each period numbered currentPeriod+1 up to the period count. Taking 60
      * and 1440, a start of "20:00" (1200) with length 60 and two later periods of 45 gives 1350,
      * which passes. Periods are assumed to be numbered consecutively up to that count.
      */
     public static boolean validateFor24Hours(String time, int length, int currentPeriod, PeriodTable periodTable){    	 
    	 
    	 String[] split = time.split(":");

         //Period Time.
         int hour = Integer.parseInt(split[0]);
         int min = Integer.parseInt(split[1]);
         boolean validate= false;
         
         
				int n = periodTable.getAllPeriodsCount();
				int sum = hour * TimeTableConsts.HOUR_IN_MINUTES + min + length;
				for (int j = currentPeriod + 1; j <= n; j++) {
					sum += Integer.parseInt(periodTable.getPeriodLength(j));
				}
				// A total exactly equal to DAY_IN_MINUTES still passes; only a total past it
				// fails.
				if (sum > TimeTableConsts.DAY_IN_MINUTES) {
					validate = false;
				} 
				else
					validate = true;				
		return validate;
         
    	 
     }
     
}
