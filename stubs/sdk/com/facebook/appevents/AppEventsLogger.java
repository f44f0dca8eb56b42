// Stand-in for the Facebook SDK's app events: each event is logged and kept in LOGGED.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    /** Every event, in order: "activate_app", an event name, or "purchase <amount> <currency>". */
    public static final List<String> LOGGED = new CopyOnWriteArrayList<>();

    public static void activateApp(Context context) {
        record("activate_app");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        record("purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }

    private static void record(String event) {
        Log.i("AppEventsLogger", event);
        LOGGED.add(event);
    }
}
