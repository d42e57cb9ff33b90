package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import ad.N7Ad;
import log.JLog;
import push.N7Push;

/**
 * The bridge between the game's JavaScript and the Java parts: starts every part with AppActivity,
 * passes its lifecycle on, and calls back into the game on the engine's thread.
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    private static final String DAILY_CHANNEL_ID = "Apptest.default.channel";

    private static AppActivity appActivity = null;
    private static pf_interface platform = null;
    /**
     * Set once AppActivity is destroyed: the engine does not survive its activity.
     */
    private static boolean sealed = false;

    public static AppActivity getAppActivity() {
        return appActivity;
    }

    static void init(AppActivity activity) {
        appActivity = activity;
        sealed = false;
        createDailyChannel(activity);
        platform = JGooglePlay.getInstance();
        platform.vinit(activity);
        N7Ad.vinit2(activity);
        N7Push.vinit(activity);
        JLog.vinit(activity);
    }

    /**
     * LocalPushReceiver posts the daily reward on this channel; Android 8+ drops posts to a
     * channel that does not exist.
     */
    private static void createDailyChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(DAILY_CHANNEL_ID, "Daily Rewards", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    static void onResume() {
        N7Ad.onResume();
        JLog.onResume();
    }

    static void onPause() {
        N7Ad.onPause();
        JLog.onPause();
    }

    static void onDestroy() {
        platform.onDestroy();
        N7Ad.onDestroy();
        JLog.onDestroy();
        sealed = true;
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == EnterActivity.s_iActivityResultId && data != null) {
            n7calltojs("n7sdk.entered", data.getStringExtra("text"));
            return;
        }
        platform.onActivityResult(appActivity, requestCode, resultCode, data);
    }

    /**
     * Opens the text entry screen with msg as its default text; the typed text comes back to
     * n7sdk.entered.
     */
    public static void enter(String msg) {
        Intent intent = new Intent(appActivity, EnterActivity.class);
        intent.putExtra("default", msg);
        appActivity.startActivityForResult(intent, EnterActivity.s_iActivityResultId);
    }

    public static void n7jlog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Calls the game's function fn with arg as its one string argument.
     */
    public static void n7calltojs(String fn, String arg) {
        final String script = fn + "(" + JSONObject.quote(arg) + ")";
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * An event that still arrives after AppActivity was destroyed ends the process, so the game
     * starts afresh next time.
     */
    public static void chk_seal_exit() {
        if (sealed) {
            n7jlog("sealed: exit");
            Process.killProcess(Process.myPid());
        }
    }
}
