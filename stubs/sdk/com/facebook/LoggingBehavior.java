// Stand-in for the Facebook SDK: the kinds of logging it can switch on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
