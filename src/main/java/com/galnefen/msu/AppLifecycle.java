/*
 * Watches every activity of the app for two purposes. It counts started minus stopped activities
 * to flag when the app goes to the background. When night mode is on, it lays a full-screen dark
 * view over each activity's window. mLiveActivities holds each activity from create to destroy,
 * and nightModeHashMap maps each covered activity to its overlay. This lets both new activities
 * and skin changes reported through updateSkin add or remove overlays.
 */
package com.galnefen.msu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.msu.service.YangFanAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks, SkinObserver {
    /**
     * Static so other code can read it; set true when the count of started activities falls to
     * zero and set false again on the next start.
     */
    public static boolean APP_IN_BACKGROUND = false;
    // 用于统计APP是否在后台
    private int mShowPageCount = 0;

    /**
     * Weak keys let a destroyed activity drop out of the map; the value is the overlay view and is
     * taken off the window before its key is removed.
     */
    private WeakHashMap<Activity, View> nightModeHashMap = new WeakHashMap<>();

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed; updateSkin walks this
     * list to reach every open activity.
     */
    private List<Activity> mLiveActivities = new ArrayList<>();

    public AppLifecycle() {
        // Registers with the skin manager, so the manager must already be set up; updateSkin is
        // then called on every skin change.
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        KLog.d("AppLifecycle onActivityCreated : " + activity.getClass().getSimpleName());
        mLiveActivities.add(activity);
        checkNightMode(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        KLog.d("AppLifecycle onActivityStarted : " + activity.getClass().getSimpleName());

        // Example: A starts (1), B starts on top (2), A stops (1) and the app stays in front; when
        // B stops as well the count reaches 0 and the app is flagged as in the background.
        mShowPageCount++;
        APP_IN_BACKGROUND = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        KLog.d("AppLifecycle onActivityResumed : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        KLog.d("AppLifecycle onActivityPaused : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        KLog.d("AppLifecycle onActivityStopped : " + activity.getClass().getSimpleName());

        mShowPageCount--;
        if (mShowPageCount <= 0) {
            APP_IN_BACKGROUND = true;
            // Runs on every move to the background, each time the count drops to zero or below.
            YangFanAppManager.startCommend(10);

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        KLog.d("AppLifecycle onActivityDestroyed : " + activity.getClass().getSimpleName());

        if (mLiveActivities.contains(activity)) {
            mLiveActivities.remove(activity);
        }
        // The overlay is removed here while the activity's window manager is still valid, not left
        // behind in the weak map.
        if (nightModeHashMap.containsKey(activity)) {
            closeNightMode(activity, nightModeHashMap.get(activity));
            nightModeHashMap.remove(activity);
        }
    }

    /**
     * 对于新创建的activity检查是否需要添加半透明mask
     */
    public void checkNightMode(Activity activity) {
        if (activity == null) return;
        // Shares the lock with updateSkin, so the containsKey check and put here cannot interleave
        // with that loop and cover one activity twice.
        synchronized (this) {
            if (CommonUtil.checkIsNightMode()) {
                if (!nightModeHashMap.containsKey(activity)) {
                    // 夜间模式下为activity添加mask
                    nightModeHashMap.put(activity, openNightMode(activity));
                }
            }
        }
    }

    private View openNightMode(Activity activity) {
        // Not focusable and not touchable, so the overlay only darkens the screen while all input
        // still goes to the activity below; width and height are then set to fill the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                , WindowManager.LayoutParams.WRAP_CONTENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.black_30));
        WindowManager windowManager = activity.getWindowManager();
        windowManager.addView(view, params);
        return view;
    }

    private void closeNightMode(Activity activity, View view) {
        WindowManager windowManager = activity.getWindowManager();
        // Removes the view at once rather than on a later frame, so it is gone before the
        // activity's window is torn down.
        windowManager.removeViewImmediate(view);
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();

        // 1. activity的添加、删除 -- 在onCreate和onDestroy中
        // 2. 皮肤变化 -- 查看当前所有的activity
        synchronized (this) {
            // With night mode on, each live activity that is not yet covered gets an overlay; with
            // it off, each covered one loses its overlay. Activities created later are handled by
            // checkNightMode.
            if (CommonUtil.checkIsNightMode()) {
                for (Activity activity : mLiveActivities) {
                    if (!nightModeHashMap.containsKey(activity)) {
                        nightModeHashMap.put(activity, openNightMode(activity));
                    }
                }
            } else {
                for (Activity activity : mLiveActivities) {
                    if (nightModeHashMap.containsKey(activity)) {
                        closeNightMode(activity, nightModeHashMap.get(activity));
                        nightModeHashMap.remove(activity);
                    }
                }
            }
        }

    }
}
