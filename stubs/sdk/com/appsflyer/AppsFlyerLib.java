// Stand-in for the AppsFlyer attribution SDK: tracking start and events are logged and kept.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Every call kept, in order: "start <devKey> android id <id>" and "<event> <values>". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private boolean debug;
    private String androidId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        this.debug = debug;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void startTracking(Application application, String devKey) {
        record("start " + devKey + " android id " + androidId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        record(eventName + " " + eventValues);
    }

    private void record(String entry) {
        EVENTS.add(entry);
        if (debug) {
            Log.d(TAG, entry);
        } else {
            Log.i(TAG, entry);
        }
    }
}
