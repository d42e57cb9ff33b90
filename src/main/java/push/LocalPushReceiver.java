/*
 * Posts a fixed English daily-reward notification for every broadcast it receives, after logging
 * the action and the "data" extra. Tapping the notification opens AppActivity with the extra
 * "localPush" set to "DailyReward". The broadcast's own data does not change what is shown.
 */
package push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dream.homes.design.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;

public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent shareIntent = new Intent(context, AppActivity.class);
        String action = intent.getAction();
        String text = intent.getStringExtra("data");
        SDKWrapper.n7jlog("push action:" + action + ",extra:" + text);
        shareIntent.putExtra("localPush", "DailyReward");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent on every call and
        // refreshes its extras to the latest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker("Receive Rewards")
                .setContentTitle("Daily Rewards")
                .setContentText("Daily Rewards, Click to receive.")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name a channel; this channel id is not created in this
        // receiver, so it has to exist already for the notice to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("Apptest.default.channel");
        } else {
            // Before API 26 there are no channels, so the priority set on the builder decides how
            // prominently the notice is shown.
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        // The notification id is fixed at 0, so each new reward notice replaces the previous one
        // instead of stacking.
        notificationManager.notify(0, builder.build());
    }
}
