// Stand-in for Tencent XG push: registering gives the device a token derived from the app's
// package and the device's ANDROID_ID (SHA-1, hex), and logs it.
package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {
    private static final String TAG = "XGPushManager";

    /**
     * Only logs; nothing is applied.
     */
    public static void setPushNotificationBuilder(Context context, int builderId, XGCustomPushNotificationBuilder builder) {
        Log.i(TAG, "Notification builder " + builderId + ", small icon " + builder.smallIcon);
    }

    /**
     * Token is derived locally and only logged; the real service issues it over the network.
     */
    public static void registerPush(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            Log.i(TAG, "Registered, token " + hex);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
