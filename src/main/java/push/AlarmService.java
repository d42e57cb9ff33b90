/*
 * Started service that takes a NotifyObject serialized as a string in the "KEY_NOTIFY" extra, in
 * the form NotificationUtil.notifyByAlarm packs it, decodes it and posts it through
 * NotificationUtil. It then stops itself, so each start request is handled once and nothing stays
 * running.
 */
package push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

import org.cocos2dx.javascript.SDKWrapper;

import push.utils.NotificationUtil;
import push.utils.NotifyObject;

public class AlarmService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; work arrives only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int notifyId = intent.getIntExtra("KEY_NOTIFY_ID", 0);
            SDKWrapper.n7jlog("onStartCommand:" + notifyId);
            String notifyStr = intent.getStringExtra("KEY_NOTIFY");
            if (notifyStr != null && notifyStr.trim().length() > 0) {
                try {
                    NotifyObject notifyObject = NotifyObject.from(notifyStr);
                    NotificationUtil.notifyByAlarmByReceiver(this, notifyObject);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs even when the intent is null, the payload is blank or decoding failed; stopSelf
        // with startId stops the service only if no newer start request has arrived.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

}
