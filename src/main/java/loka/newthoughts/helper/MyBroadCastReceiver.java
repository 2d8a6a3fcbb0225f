/*
 * Handles each alarm broadcast from BroadcastHelper by passing the context to Utils.notifyTask.
 */
package loka.newthoughts.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
         Utils.notifyTask(context);
    }
}
