/*
 * Sets up process-wide SDK state once per app start: the static context that getAppContext
 * returns, AppsFlyer and Facebook event tracking, and Tencent push with a custom small icon.
 * initialize first checks which process it runs in, so these services start only in the main
 * process. On a first launch it also asks the server for a device ID and then reports the install.
 */
package com.alnelor.gamecenter;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alnelor.gamecenter.behavior.DataBehavior;
import com.alnelor.gamecenter.callback.DeviceCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.thirdparty.AppsFlyerSDK;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookEvent;
import com.alnelor.gamecenter.utils.DeviceUtil;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.ResUtil;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

public class HRGGameApplication {

    private final static String TAG = "HRGGameApplication";

    /**
     * Stays null until initialize passes both checks, so getAppContext returns null before that or
     * after a rejected call.
     */
    private static Context appContext;

    public static Context getAppContext(){
        return appContext;
    }

    public static void initialize(Context context) {
        if(context == null) {
            Logger.error(TAG, "Initialize application fail. Context is null.");
        } else if(!shouldInitialize(context)){
            Logger.info(TAG, "This is not current processe, can not initialize.");
        } else {
            Logger.info(TAG, "Initialize application.");

            appContext = context;
            // The cast requires the passed context to be an Application instance; an Activity or
            // other Context would throw ClassCastException here.
            AppsFlyerSDK.init((Application) appContext, ManifestUtil.APPSFLYER_KEY);
            FacebookEvent.init(appContext);
            FacebookEvent.logEvent("SDKLanch");

            XGCustomPushNotificationBuilder builder = new XGCustomPushNotificationBuilder();
            builder.setSmallIcon(ResUtil.getDrawableId(context, "hrg_notification_small_icon"));
            // The custom builder is installed under id 1 before registerPush is called.
            XGPushManager.setPushNotificationBuilder(appContext, 1, builder);
            XGPushManager.registerPush(appContext);

            // Only the first launch fetches an ID and reports an install; later starts just log.
            if (!DeviceUtil.isLaunched(appContext)) {
                Logger.info(TAG, "First launch.");
                DeviceUtil.getDeviceIDFromServer(appContext, new DeviceCallback() {
                    @Override
                    public void onSuccess(String deviceId) {
                        DataBehavior.installReport(deviceId);
                    }

                    @Override
                    public void onfailure(ErrorCode errorCode) {
                        // The install is still reported when the ID request fails, with "-1" in
                        // place of a device ID.
                        DataBehavior.installReport("-1");
                    }
                });
            } else {
                Logger.info(TAG, "Start.");
            }
        }
    }

    // True only when running in the application's main process.
    private static boolean shouldInitialize(Context context) {
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        Logger.info(TAG, "myPid:" + myPid);

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo info : processInfos) {
            Logger.info(TAG, "info, pid:" + info.pid);
            Logger.info(TAG, "info, processName:" + info.processName);
            // Both pid and name must match. A secondary process such as "pkg:remote" has its own
            // pid and a suffixed name, so it gets false, as it does when no entry carries the
            // current pid.
            boolean isCurrentProc = info.pid == myPid && mainProcessName.equals(info.processName);
            if(isCurrentProc) {
                return true;
            }
        }
        return false;
    }
}
