/*
 * Lazily created singleton that turns JSON requests into scheduled local notifications and cancels
 * them by id. vinit must run first, because setPush and cancel pass the stored context on to
 * NotificationUtil. set parses the JSON and computes a trigger time, either a given hour tomorrow
 * or an offset from now. It then fills a NotifyObject and hands it to
 * NotificationUtil.notifyByAlarm. cancel clears the alarm registered under the same numeric id.
 */
package push;

import android.content.Context;

import com.dream.homes.design.R;

import java.util.Calendar;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONObject;

import push.utils.NotificationUtil;
import push.utils.NotifyObject;

public class N7Push {

    private static N7Push ins = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static N7Push instance() {
        if (ins == null) {
            ins = new N7Push();
        }
        return ins;
    }

    public static void vinit(Context context) {
        N7Push.instance()._vinit(context);
    }

    private String _email_ = null;
    private Context _context_ = null;

    private void _vinit(Context context) {
        _context_ = context;
    }

    public static void setEMail(String email) {
        SDKWrapper.n7jlog("N7Push account email:" + email);
        N7Push.instance()._email_ = email;
    }

    public static void logined(String email) {
        N7Push.instance()._logined(email);
    }

    public static void logout() {
        N7Push.instance()._email_ = null;
    }

    /**
     * Any parse error or missing required key such as "id" or "title" is caught and logged, so a
     * bad request schedules nothing.
     */
    public static void set(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            N7Push.instance().setPush(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            SDKWrapper.n7jlog("set push " + e.getMessage());
        }

    }

    private void setPush(JSONObject json) throws Exception {
        long time;
        // The "tomorrow" value sets the hour on the next day and keeps the current minutes and
        // seconds; hours below 7 become 8, e.g. 5 gives 8:MM tomorrow, while 7 stays 7.
        if (json.has("tomorrow")) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis()));
            c.add(Calendar.DAY_OF_YEAR, 1);
            int hour = json.getInt("tomorrow");
            if (hour < 7) {
                hour = 8;
            }
            c.set(Calendar.HOUR_OF_DAY, hour);
            time = c.getTimeInMillis();
            SDKWrapper.n7jlog("N7Push time:" + hour + ":" + c.get(Calendar.MINUTE));
        } else {
            int second = 0;
            if (json.has("second")) {
                second = json.getInt("second");
            }
            // If both keys are present, "hour" wins over "second"; with neither, the offset is 0
            // and the time is now.
            if (json.has("hour")) {
                second = json.getInt("hour") * 3600;
            }
            // Multiplying by 1000L makes the product a long, so large second counts don't overflow
            // int.
            time = System.currentTimeMillis() + second * 1000L;
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(time));
            int hour = c.get(Calendar.HOUR_OF_DAY);
            SDKWrapper.n7jlog("N7Push time:" + hour + ":" + c.get(Calendar.MINUTE));
            // Times landing from 23:00 through 06:59 local time are dropped, e.g. second=3600 at
            // 22:30 gives 23:30 and returns without scheduling; the "tomorrow" branch skips this
            // check.
            if (hour >= 23 || hour < 7) {
                SDKWrapper.n7jlog("N7Push Too late cancel!!");
                return;
            }
        }
        int id = json.getInt("id");
        NotifyObject object = new NotifyObject();
        // The JSON id becomes the type, which later serves as the alarm request code and the
        // notification id, so requests with the same id address the same alarm.
        object.type = id;
        object.title = json.getString("title");
        if (json.has("subtext")) {
            object.subText = json.getString("subtext");
        }
        if (json.has("text")) {
            object.content = json.getString("text");
        } else {
            // Without a "text" key the title doubles as the body.
            object.content = object.title;
        }
        object.activityClass = AppActivity.class;
        object.firstTime = time;
        object.icon = R.mipmap.ic_launcher;
        SDKWrapper.n7jlog("N7Push NotifyObject:" + id + "," + object.title);
        NotificationUtil.notifyByAlarm(_context_, object);
    }

    /**
     * key must be a decimal integer string equal to the id used in set; otherwise parseInt throws
     * NumberFormatException, and nothing here catches it.
     */
    public static void cancel(String key) {
        NotificationUtil.clearNotifyMsg(N7Push.instance()._context_, Integer.parseInt(key));
    }

    private void _logined(String email) {

    }


}
