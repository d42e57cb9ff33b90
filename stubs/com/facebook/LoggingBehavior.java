// Stand-in for the Facebook SDK (com.facebook); see CallbackManager.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
