/*
 * Tracks app visibility through activity lifecycle callbacks. A count of started activities tells
 * whether any activity is visible, and the last resumed activity's class name is kept until that
 * activity pauses. The single instance exists only after register, so callers must handle a null
 * getInstance.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * アプリの画面の状態(前面にあるか、表示中の画面)を保持するクラス。
 * SdkManager.init で登録されるまでは getInstance が null を返す。
 */
public final class ActivityState implements Application.ActivityLifecycleCallbacks {

    private static ActivityState instance;

    /**
     * Incremented on each start and decremented on each stop, so a value above zero means at least
     * one activity is started.
     */
    private int startedCount;
    private String currentActivityName;

    public static ActivityState getInstance() {
        return instance;
    }

    public static void register(Application application) {
        // Repeated registration is ignored, so the callbacks are never counted twice.
        if (instance == null) {
            instance = new ActivityState();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Holds a class name rather than the activity itself, so no activity object is retained.
        currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity that is still current is cleared, since the next one may already be
        // resumed.
        if (activity.getClass().getName().equals(currentActivityName)) {
            currentActivityName = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
