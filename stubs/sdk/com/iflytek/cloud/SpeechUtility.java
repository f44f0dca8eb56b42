// Stand-in for the iFlytek speech SDK: its set-up with the app's parameters (e.g. "appid=...").
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "createUtility " + params);
        utility = new SpeechUtility();
        return utility;
    }

    static boolean created() {
        return utility != null;
    }
}
