package com.alnelor.gamecenter.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ResUtil;

/**
 * The small floating icon shown over the game's activity while a user is logged in.
 */
public class FloatCircleManager {

    private static final String TAG = "FloatCircleManager";
    private static final int ICON_SIZE_DP = 48;

    private static FloatCircleManager _instance;

    /**
     * Only touched on the main thread.
     */
    private ImageView floatView;

    private FloatCircleManager() {
    }

    public static synchronized FloatCircleManager getInstance() {
        if (_instance == null) {
            _instance = new FloatCircleManager();
        }
        return _instance;
    }

    /**
     * Adds the icon to the game activity's content at the left edge. Showing it again over the
     * same activity does nothing; over a new game activity it moves there.
     */
    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = HRGGameSDK.getInstance().getGameActivity();
                if (activity == null) {
                    Logger.error(TAG, "show: no game activity.");
                    return;
                }
                if (floatView != null) {
                    if (floatView.getContext() == activity && floatView.getParent() != null) {
                        return;
                    }
                    removeView();
                }
                ImageView view = new ImageView(activity);
                view.setImageResource(ResUtil.getDrawableId(activity, "hrg_float_circle_icon"));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int size = (int) (ICON_SIZE_DP * activity.getResources().getDisplayMetrics().density);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                        Gravity.START | Gravity.CENTER_VERTICAL);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
                floatView = view;
                Logger.debug(TAG, "float circle shown.");
            }
        });
    }

    /**
     * Takes the icon away; nothing happens when it is not shown.
     */
    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    removeView();
                    Logger.debug(TAG, "float circle hidden.");
                }
            }
        });
    }

    private void removeView() {
        ViewGroup parent = (ViewGroup) floatView.getParent();
        if (parent != null) {
            parent.removeView(floatView);
        }
        floatView = null;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
