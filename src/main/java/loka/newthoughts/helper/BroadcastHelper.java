/*
 * Schedules a repeating wake-up alarm whose broadcast goes to MyBroadCastReceiver, and cancels it
 * later. The pending intent lives in a field, so cancelAlarmManager acts only after
 * setBroadcastReceiver has run on the same object.
 */
package loka.newthoughts.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {
    AlarmManager alarmManager;
    Intent intent;
    PendingIntent pendingIntent;

    public void setBroadcastReceiver(Context context) {
        intent = new Intent();
        intent.setClass(context, MyBroadCastReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first delivery is at the current wall-clock time, then one every 1000 ms, waking the
        // device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000L, pendingIntent);
    }

    public void cancelAlarmManager(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
