// Stand-in for the Facebook SDK (com.facebook): no Facebook app or server here. Login and share
// start a Facebook screen for result; that screen's result comes back through
// CallbackManager.onActivityResult: RESULT_OK with the screen's extras ("error" for a failure) is a
// success, anything else a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, Handler> handlers = new HashMap<>();

    /** Reads what a successful screen sent back. */
    public interface Reader<T> {
        T read(Intent data);
    }

    private interface Handler {
        void handle(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public <T> void register(int requestCode, final FacebookCallback<T> callback, final Reader<T> reader) {
        handlers.put(requestCode, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(reader.read(data));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.handle(resultCode, data);
        return true;
    }
}
