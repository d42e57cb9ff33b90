/*
 * Connects NotifyObject values to the alarm scheduler and to the notification tray. notifyByAlarm
 * serializes the object into the extras that AlarmTimerUtil attaches to the alarm. AlarmService
 * later decodes that string and calls notifyByAlarmByReceiver, which builds and posts the
 * notification. The object's type is the shared key throughout: the alarm request code when
 * scheduling, the notification id when posting, and the value clearNotifyMsg cancels by.
 * Notification building branches on API level and uses a high-importance channel from API 26.
 */
package push.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;

public class NotificationUtil {

    public static void notifyByAlarm(Context context, NotifyObject object) {
        // A firstTime of 0 or less schedules nothing; a serialization failure is logged and
        // likewise schedules nothing.
        if (object.firstTime > 0) {
            try {
                SDKWrapper.n7jlog("N7Push:set notify:" + object.type);
                Map<String, Serializable> values = new HashMap<>();
                values.put("KEY_NOTIFY_ID", object.type);
                // The object travels as the string from NotifyObject.to, which AlarmService turns
                // back into an object with NotifyObject.from.
                values.put("KEY_NOTIFY", NotifyObject.to(object));
                AlarmTimerUtil.setAlarmTimer(context, object.type, object.firstTime, values);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyByAlarmByReceiver(Context context, NotifyObject object) {
        // A null context or object posts nothing.
        if (context != null && object != null) {
            SDKWrapper.n7jlog("N7Push:notifyByAlarmByReceiver:" + object.type);
            // The type is the notification id, so a later notice of the same type replaces the
            // earlier one in the tray.
            notifyMsg(context, object, object.type);
        }
    }

    private static void notifyMsg(Context context, NotifyObject object, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notifyIntent = new Intent(context, object.activityClass);
        // Lets the activity start from a service or another non-activity context.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // param is attached only when it has non-blank text.
        if (object.param != null && object.param.trim().length() > 0) {
            notifyIntent.putExtra("param", object.param);
        }
        // Request code 1 with FLAG_UPDATE_CURRENT gives every such notification for the same
        // activity one shared pending intent, so the extras of the latest post apply to earlier
        // notices still shown.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        SDKWrapper.n7jlog("N7Push:notifyMsg:SDK_INT:" + Build.VERSION.SDK_INT);
        // Built once before the branch and used as the large icon in every branch.
        Bitmap bitmap = getBitmap(context, object.icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed; Android keeps the user's
            // settings for it and only updates name and description.
            String channelId = "n7_love_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "notice", NotificationManager.IMPORTANCE_HIGH);
            //锁屏显示通知
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //闪光
            notificationChannel.enableLights(true);
            notificationChannel.setDescription("just show notice");
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait before
            // the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(context, channelId);
            notificationBuilder.setAutoCancel(true)
                    .setContentIntent(notifyPendingIntent)
                    .setContentTitle(object.title)
                    .setContentText(object.content)
                    .setOngoing(false)
                    .setSmallIcon(object.icon)
                    .setLargeIcon(bitmap)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setWhen(System.currentTimeMillis());
            // Sub text is set only when it has non-blank text, so a blank value leaves that line
            // empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (object.subText != null && object.subText.trim().length() > 0) {
                    notificationBuilder.setSubText(object.subText);
                }
            }
            notificationManager.notify(notifyId, notificationBuilder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(object.title)
                    .setContentText(object.content)
                    .setSmallIcon(object.icon)
                    .setLargeIcon(bitmap)
                    .setContentIntent(notifyPendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (object.subText != null && object.subText.trim().length() > 0) {
                    builder.setSubText(object.subText);
                }
            }
            notificationManager.notify(notifyId, builder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Notification.Builder builder = new Notification.Builder(context);
            builder
                    .setAutoCancel(true)
                    .setContentIntent(notifyPendingIntent)
                    .setContentTitle(object.title)
                    .setContentText(object.content)
                    .setOngoing(false)
                    .setSmallIcon(object.icon)
                    .setLargeIcon(bitmap)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (object.subText != null && object.subText.trim().length() > 0) {
                    builder.setSubText(object.subText);
                }
            }
            notificationManager.notify(notifyId, builder.build());
        }
    }


    /**
     * Above API 21, draws the drawable onto a new ARGB bitmap at its intrinsic size, so drawables
     * that BitmapFactory cannot decode, such as vectors, still convert; at API 21 and below it
     * decodes the resource directly.
     */
    private static Bitmap getBitmap(Context context, int res) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(res);
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        }
        return bitmap;
    }


    /**
     * Cancels only the scheduled alarm for this type; a notification already in the tray stays
     * there.
     */
    public static void clearNotifyMsg(Context context, int type) {
        AlarmTimerUtil.cancelAlarmTimer(context, type);
    }

}
