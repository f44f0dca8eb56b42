/*
 * Wraps android.util.Log under a fixed SDK tag; debug output appears only after enableDebug(true),
 * while info output always appears, and both log at Log.d level.
 */
package com.alnelor.sdk.hid;

import android.util.Log;

public class Logger {

    /**
     * Static, so the setting applies to every caller in the process.
     */
    private static boolean enableDebug = false;
    private static final String TAG = "GameSdkGA";

    public static void enableDebug(boolean enable) {
        enableDebug = enable;
    }

    /**
     * The two-argument forms join the tags, e.g. "GameSdkGA, DeviceUtil".
     */
    public static void debug(String tag, String content) {
        if (enableDebug) {
            Log.d(TAG + ", " + tag, content);
        }
    }

    public static void debug(String content) {
        if (enableDebug) {
            Log.d(TAG, content);
        }
    }

    public static void info(String tag, String content) {
        Log.d(TAG + ", " + tag, content);
    }

    public static void info(String content) {
        Log.d(TAG, content);
    }
}
