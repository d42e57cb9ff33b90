/*
 * Schedules and cancels one-shot wake-up alarms that start a service with the action
 * "LOVE_TIMER_ACTION" and carry the caller's Serializable extras. The int named hour_of_day is
 * only the PendingIntent request code. setAlarmTimer and cancelAlarmTimer must therefore get the
 * same value to address the same alarm.
 */
package push.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;

public class AlarmTimerUtil {
    private static String ALARM_ACTION = "LOVE_TIMER_ACTION";

    public static void setAlarmTimer(Context context, int hour_of_day, long triggerAtMillis, Map<String, Serializable> values) {
        Intent intent = new Intent();
        intent.setAction(ALARM_ACTION);
        if (values != null) {
            for (String key : values.keySet()) {
                intent.putExtra(key, values.get(key));
            }
        }
        SDKWrapper.n7jlog("N7Push:setAlarmTimer:" + hour_of_day);
        // With flags 0, if a pending intent with this request code and action already exists,
        // Android returns it as is and keeps its original extras; the alarm time is still
        // replaced.
        PendingIntent sender = PendingIntent.getService(context, hour_of_day, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 23 an exact alarm that may fire during Doze; API 21–22 registers an alarm clock
        // with the same intent as its show intent; API 19–20 uses setExact; older versions use
        // set, which is exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, sender), sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }
    }

    public static void cancelAlarmTimer(Context context, int hour_of_day) {
        SDKWrapper.n7jlog("N7Push:cancelAlarmTimer:" + hour_of_day);
        // Matching pending intents ignores extras, so a bare intent with the same action and
        // request code finds the alarm to cancel.
        Intent intent = new Intent();
        intent.setAction(ALARM_ACTION);
        PendingIntent sender = PendingIntent.getService(context, hour_of_day, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }


}
