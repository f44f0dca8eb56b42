package com.alnelor.gamecenter.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 跳转工具类
 */
public class ActivityManager {

	/**
     * 打开指定的页面，不传递数据
     * @param currentActivity 当前的 activity
     * @param targetClass 跳转的目的地 class
     */
	public static void startActivity(Activity currentActivity,Class<?> targetClass) {
        startActivity(currentActivity, targetClass, null,true,true);
    }

    /**
     * 打开指定的页面，传递数据
     * @param currentActivity 当前的 activity
     * @param targetClass 跳转的目的地 class
     * @param data 需要传递的数据
     */
    public static void startActivity(Activity currentActivity,Class<?> targetClass, Intent data) {
        startActivity(currentActivity, targetClass, data,true,true);
    }

    /**
     * 打开指定的页面，不传递数据,不结束当前activity
     * @param currentActivity 当前的 activity
     * @param targetClass 跳转的目的地 class
     */
    public static void startActivityNotFinish(Activity currentActivity,Class<?> targetClass) {
        startActivity(currentActivity, targetClass, null,true,false);
    }

    /**
     * 打开指定的页面，传递数据,不结束当前activity
     * @param currentActivity 当前的 activity
     * @param targetClass 跳转的目的地 class
     * @param data 需要传递的数据
     */
    public static void startActivityNotFinish(Activity currentActivity,Class<?> targetClass, Intent data) {
        startActivity(currentActivity, targetClass, data,true,false);
    }

    /**
     * 打开指定页面，携带数据
     *
     * @param currentActivity  当前所在的 Activity
     * @param nextActivityData  下一个 Activity 需要的数据的携带对象
     */
    private static void startActivity(Activity currentActivity, Class<?> targetClass, Intent nextActivityData, boolean withOverridePendtingTransition, boolean finishCurrentActivity){
        Intent nextActivity = new Intent(currentActivity, targetClass);
        if (nextActivityData != null) {
            // copy the extras of the given intent
            nextActivity.putExtras(nextActivityData);
        }
        currentActivity.startActivity(nextActivity);
        if (withOverridePendtingTransition) {
            // apply the enter/exit animation
            currentActivity.overridePendingTransition(
                    ResUtil.getAnimId(currentActivity, "hrg_anim_left_enter"),
                    ResUtil.getAnimId(currentActivity, "hrg_anim_right_exit"));
        }
        if (finishCurrentActivity) {
            currentActivity.finish();
        }
    }
}
