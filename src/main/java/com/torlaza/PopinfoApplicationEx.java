/*
 * Application subclass whose lifecycle tracker, registered in onCreate, follows the current
 * activity, counts alive, visible and started activities, and moves the app status between init,
 * foreground and background. Each non-exempt activity that starts becomes current and gets a new
 * MaintenanceManager. That loader's result returns to onMaintenanceChecked, which opens, updates
 * or leaves MaintenanceActivity. The same start callback launches PasscodeActivity when lock is
 * on, holds popups back behind the passcode, records screens for analytics and shows the update
 * alert from the second foreground entry on. Other classes reach this shared state through
 * getInstance, which works only after onCreate.
 */
package com.torlaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlaza.Activity.DeliveryActivity;
import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.MaintenanceActivity;
import com.torlaza.Activity.PasscodeActivity;
import com.torlaza.Activity.PopinfoPopupEx;
import com.torlaza.Activity.SplashActivity;
import com.torlaza.Activity.TermsOfServiceActivity;
import com.torlaza.Activity.UpdateAlertActivity;
import com.torlaza.card.ErrorInfo;
import com.torlaza.notification.MaintenanceManager;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.FirebaseTracker;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoApplication;
import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;

public class PopinfoApplicationEx extends PopinfoApplication implements MaintenanceManager.MaintenanceListener {

    /**
     * Registered once in onCreate, it keeps a started-activity count and a held-back popup intent
     * and writes the enclosing application's fields. Activities from the SDK package are skipped
     * by the create, destroy, start and stop callbacks alike.
     */
    public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Intent of a popup that was finished while passcode lock was on. It is held until
         * PasscodeActivity starts, then reused to relaunch the popup and cleared.
         */
        private Intent pendingIntent;
        /**
         * Started minus stopped activities, SDK ones excluded. Zero means background, and a move
         * from 0 to 1 is a foreground entry.
         */
        private int runningCount;

        public ActivityLifecycleTracker() {
            runningCount = 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.logMessage(activity.getLocalClassName());

            // SDK activities leave both counts untouched, so the counts stay balanced with
            // onActivityDestroyed.
            if (isSdkActivity(activity)) return;

            activityCount++;
            Logger.logMessage("ExistActivty: " + activityCount);

            // Exempt activities (update alert, popup, splash) count as alive but not visible;
            // hasVisibleActivities reads only the visible count.
            if (!isExemptActivity(activity)) {
                visibleActivityCount++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.logMessage(activity.getLocalClassName());

            if (isSdkActivity(activity)) return;

            activityCount--;
            Logger.logMessage("ExistActivty: " + activityCount);

            // Destroying the current activity drops the reference and cancels and releases the
            // maintenance loader bound to it.
            if (isCurrentActivity(activity)) {
                currentActivity = null;
                if (maintenanceLoader != null) {
                    maintenanceLoader.cancel();
                    maintenanceLoader = null;
                }
            }

            if (!isExemptActivity(activity)) {
                visibleActivityCount--;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only activities with a registered screen id are logged to Firebase, under the string
            // resource that the id names.
            if (AnalyticsTracker.hasActivityScreenId(activity)) {
                int screenId = AnalyticsTracker.getActivityScreenId(activity);
                FirebaseTracker.logScreenView(activity, getString(screenId));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.logMessage(activity.getLocalClassName());

            if (isSdkActivity(activity)) return;

            // While DeliveryActivity is current, starting any other activity is only counted; it
            // gets no maintenance check and no passcode handling.
            if (!(activity instanceof DeliveryActivity) && currentActivity instanceof DeliveryActivity) {
                runningCount++;
                return;
            }

            // A new non-exempt activity becomes current and gets a freshly bound loader. An exempt
            // activity, or a restart of the current one, reruns the existing loader instead.
            if (PopinfoApplicationEx.this.currentActivity == null || !PopinfoApplicationEx.this.isCurrentActivity(activity)) {
                if (!PopinfoApplicationEx.this.isExemptActivity(activity)) {
                    PopinfoApplicationEx.this.currentActivity = activity;
                    PopinfoApplicationEx.this.reloadMaintenanceLoader();
                } else if (PopinfoApplicationEx.this.maintenanceLoader != null) {
                    PopinfoApplicationEx.this.maintenanceLoader.load();
                }
            } else {
                PopinfoApplicationEx.this.maintenanceLoader.load();
            }

            // パスコード設定処理
            if (runningCount != 0 && activity instanceof PopinfoPopupEx && activity.getIntent() != null
                    && PreferenceStore.getPasscodeLockFlag(getApplicationContext())) {
                // A popup started while the app runs with passcode lock on takes two passes. The
                // first start, if its intent has extras, saves it, finishes it and raises
                // passcodeRequested. The relaunch from the PasscodeActivity branch below clears
                // the flag and is only counted.
                if (passcodeRequested) {
                    passcodeRequested = false;
                    runningCount++;
                    return;
                } else {
                    // Only an intent with extras is held back. A popup without extras falls
                    // through and is counted like any other start.
                    if (activity.getIntent().getExtras() != null) {
                        pendingIntent = activity.getIntent();
                        activity.finish();
                        passcodeRequested = true;
                    }
                }
            } else if (activity instanceof PasscodeActivity && passcodeRequested) {
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and
                // REORDER_TO_FRONT brings an existing popup forward rather than stacking a new
                // one.
                pendingIntent.setClass(getApplicationContext(), PopinfoPopupEx.class);
                pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(pendingIntent);
                pendingIntent = null;
                runningCount++;
                return;
            }

            // Normal starts are counted only here, so every early return above increments for
            // itself to stay matched with onActivityStopped.
            runningCount++;

            // A move from 0 to 1 is a foreground entry: the first one ever becomes
            // START_BEFORE_FORGROUND and later ones become RETURN_TO_FOREGROUND.
            if (runningCount == 1) {
                if (AppStatus.INIT == appStatus) {
                    appStatus = AppStatus.START_BEFORE_FORGROUND;
                    Logger.logMessage("START_BEFORE_FORGROUND: " + activity.getLocalClassName());
                    // Passcode lock without auto-login defers the passcode to the first
                    // FirstActivity start, which is handled at the end of this method.
                    if (PreferenceStore.getPasscodeLockFlag(getApplicationContext()) &&
                            !PreferenceStore.getAutoLoginFlag(getApplicationContext())) {
                        firstLaunchPasscode = true;
                    }
                } else {
                    appStatus = AppStatus.RETURN_TO_FOREGROUND;
                    Logger.logMessage("RETURN_TO_FOREGROUND: " + activity.getLocalClassName());
                }

                // Popups skip the passcode and update checks here; their passcode handling is the
                // two-pass path above.
                if (activity instanceof PopinfoPopupEx) {
                    return;
                }

                // With lock on, a foreground entry on an activity that needsPasscode is covered by
                // PasscodeActivity. It also sets passcodeShown, which stays set until
                // PasscodeActivity stops.
                if (PreferenceStore.getPasscodeLockFlag(getApplicationContext())) {
                    if (needsPasscode(activity)) {
                        activity.startActivity(new Intent(activity, PasscodeActivity.class));
                        passcodeShown = true;
                    } else {
                        if (!suppressPasscode) {
                            AnalyticsTracker.trackActivityScreen(activity);
                        }
                    }
                } else {
                    // Without lock, an activity implementing PopupActionListener is confirmed at
                    // once on the foreground entry.
                    if (activity instanceof PopupActionListener) {
                        ((PopupActionListener) activity).onConfirm();
                    }

                    if (!suppressPasscode) {
                        AnalyticsTracker.trackActivityScreen(activity);
                    }
                }

                Logger.logMessage("updateCount:" + String.valueOf(updateCount));
                // updateCount starts at 0, so the first foreground entry shows no alert. It
                // becomes 1, and each later non-popup foreground entry opens UpdateAlertActivity.
                if (updateCount > 0) {
                    activity.startActivity(new Intent(activity, UpdateAlertActivity.class));
                }
                updateCount++;

            } else if (runningCount > 1) {
                // Further starts while already in the foreground are tracked as screens and may
                // ask for the passcode through an intent extra.
                appStatus = AppStatus.FOREGROUND;
                if (!suppressPasscode) {
                    AnalyticsTracker.trackActivityScreen(activity);
                }
                Logger.logMessage("FOREGROUND: " + activity.getLocalClassName());

                if (activity.getIntent() != null && activity.getIntent().hasExtra("passcode") &&
                        PreferenceStore.getPasscodeLockFlag(getApplicationContext())) {
                    // The "passcode" extra is removed before launching, so a restart of the same
                    // activity does not ask again.
                    activity.getIntent().removeExtra("passcode");
                    Intent passIntent = new Intent(activity, PasscodeActivity.class);
                    activity.startActivity(passIntent);
                } else if (passcodeShown && activity instanceof PopupActionListener) {
                    ((PopupActionListener) activity).onCancel();
                }
            }

            Logger.logMessage(String.format("running: %d", runningCount));

            // Reset after every start that reaches this point; within this method the flag only
            // suppresses screen tracking.
            suppressPasscode = false;

            // 初回起動時のパスコード表示
            if (firstLaunchPasscode && (activity instanceof FirstActivity)) {
                // Cleared before launching, so the deferred passcode opens once; a start from the
                // application context needs FLAG_ACTIVITY_NEW_TASK.
                firstLaunchPasscode = false;
                Intent passcode = new Intent(activity, PasscodeActivity.class);
                passcode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(passcode);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.logMessage(activity.getLocalClassName());

            if (isSdkActivity(activity)) return;

            // passcodeShown ends when PasscodeActivity stops, so later foreground starts no longer
            // cancel PopupActionListener activities.
            if (activity instanceof PasscodeActivity) {
                passcodeShown = false;
            }

            runningCount--;
            // Zero started activities marks the background, and the next start is then counted as
            // a return to the foreground.
            if (runningCount == 0) {
                appStatus = AppStatus.BACKGROUND;
                Logger.logMessage(String.format("Background: %d", runningCount));
            }
        }
    }

    /**
     * Keys for the client-id map; only APP_TRACKER is read or written in this class.
     */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Written only by the lifecycle tracker. It stays INIT until the first foreground entry, then
     * moves with the started-activity count.
     */
    public enum AppStatus {
        INIT,
        BACKGROUND,
        RETURN_TO_FOREGROUND,
        FOREGROUND,
        START_BEFORE_FORGROUND
    }

    /**
     * Set in onCreate; getInstance throws a RuntimeException until then.
     */
    private static Context appContext;

    HashMap<TrackerType, Tracker> trackers = new HashMap();
    private Tracker appTracker;
    private PopinfoFlag trackerManager;
    private Map<TrackerType, String> clientIds = new HashMap();
    /**
     * Last non-exempt activity to start, cleared when it is destroyed. Maintenance handling and
     * getPasscodeActivity read it.
     */
    private Activity currentActivity;
    private AppStatus appStatus = AppStatus.INIT;
    /**
     * Alive activities other than SDK ones. The visible count below also leaves out exempt
     * activities.
     */
    private int activityCount = 0;
    private int visibleActivityCount = 0;
    /**
     * Bound to currentActivity, replaced for each new current activity, and cancelled when that
     * activity is destroyed.
     */
    private MaintenanceManager maintenanceLoader;
    /**
     * Raised when a popup is held back for the passcode. It is cleared by the popup's relaunch or
     * by clearPasscodeRequest.
     */
    private boolean passcodeRequested = false;
    private boolean suppressPasscode = false;
    private boolean passcodeShown = false;
    /**
     * Set by a notification tap when PopinfoFlag is not shown and auto-login is on; pendingPushId
     * keeps the tapped pop id.
     */
    public  boolean pendingPush = false;
    public long pendingPushId = 0;
    private int updateCount = 0;
    /**
     * Raised at the first foreground entry when lock is on and auto-login off, and consumed by the
     * first FirstActivity start.
     */
    private boolean firstLaunchPasscode = false;

    public long lastPushId = 0;
    public boolean passcodeLockEnabled = false;

    /**
     * Casts the application context, so it throws ClassCastException if the application is of
     * another class.
     */
    public static PopinfoApplicationEx from(Context applicationContext) {
        return (PopinfoApplicationEx) applicationContext.getApplicationContext();
    }

    /**
     * Returns an empty string when no id is stored for the type.
     */
    private String getClientId(TrackerType trackerType) {
        return !clientIds.containsKey(trackerType) ? "" : clientIds.get(trackerType);
    }

    /**
     * Stores at most one non-empty id per type. A stored non-empty id is kept, and a null "&cid"
     * (Analytics client id) value is only logged.
     */
    private void storeClientId(TrackerType trackerType, Tracker tracker) {
        if (tracker == null) {
            return;
        }

        if (clientIds.containsKey(trackerType) && !TextUtils.isEmpty(clientIds.get(trackerType))) {
            return;
        }

        String clientId = tracker.get("&cid");
        if (clientId != null)
            clientIds.put(trackerType, clientId);
        else
            Logger.logMessage("clientId is null");
    }

    /**
     * Exempt activities never become current and are not counted as visible; null is treated as
     * not exempt.
     */
    private boolean isExemptActivity(Activity activity) {
        if (activity == null) return false;

        if (activity instanceof UpdateAlertActivity) {
            return true;
        } else if (isSdkActivity(activity)) {
            return true;
        } else if (activity instanceof PopinfoPopupEx) {
            return true;
        } else if (activity instanceof SplashActivity) {
            return true;
        }
        return false;
    }

    public static PopinfoApplicationEx getInstance() {
        if (appContext == null) {
            throw new RuntimeException("context is null");
        }
        return PopinfoApplicationEx.from(appContext);
    }

    /**
     * Decides the passcode only at a foreground entry. Any intent with IS_PASSCODE_LOCK_EXCLUDE
     * set to true also opts out.
     */
    private boolean needsPasscode(Activity activity) {
        if (activity instanceof PasscodeActivity) {
            return false;
        }
        if (activity instanceof SplashActivity) {
            return false;
        }
        if (activity instanceof TermsOfServiceActivity) {
            return false;
        }
        if (activity instanceof PopinfoPopupEx) {
            return false;
        }
        if (activity instanceof DeliveryActivity) {
            return false;
        }
        // メンテナンスがらみはPasscode表示から除外する。
        if (activity instanceof MaintenanceActivity) {
            return false;
        }
        if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("IS_PASSCODE_LOCK_EXCLUDE", false)) {
            return false;
        }
        return true;
    }

    /**
     * Recognises SDK activities by the prefix of their class name.
     */
    private boolean isSdkActivity(Activity activity) {
        return activity.getLocalClassName().startsWith("jp.quavalor.popinfo.sdk");
    }

    /**
     * Compares with equals and returns false when either side is null.
     */
    private boolean isCurrentActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (currentActivity == null) {
            return false;
        }

        return currentActivity.equals(activity);
    }

    /**
     * The previous loader is cancelled before a new one is bound to the current activity and
     * loaded. The id comes from a resource.
     */
    private void reloadMaintenanceLoader() {
        if (maintenanceLoader != null) {
            maintenanceLoader.cancel();
            maintenanceLoader = null;
        }

        // The loader gets this application as listener, so its result arrives in
        // onMaintenanceChecked.
        int id = getResources().getInteger(R.integer.maintenance_loader_id_application);
        maintenanceLoader = new MaintenanceManager(currentActivity, this, id);
        maintenanceLoader.load();
    }

    /**
     * Does nothing unless MaintenanceActivity is current; otherwise it sends that screen back to
     * the first activity.
     */
    public void refreshMaintenance() {
        if (!isMaintenanceShowing()) {
            return;
        }

        MaintenanceActivity activity = (MaintenanceActivity) currentActivity;
        activity.returnToFirstActivity();
    }

    public void setLastPushId(long pushId) {
        this.lastPushId = pushId;
    }

    /**
     * A blocked result shows maintenance on the current activity, or updates it if
     * MaintenanceActivity is already open, and is dropped when nothing is current. An unblocked
     * result calls refreshMaintenance while maintenance shows, when isResultAllowed(errorInfo,
     * false) is false.
     */
    @Override
    public void onMaintenanceChecked(MaintenanceManager loader, ErrorInfo errorInfo) {


        if (loader.isBlocked(errorInfo)) {
            if (currentActivity != null) {
                if (currentActivity instanceof MaintenanceActivity) {
                    MaintenanceActivity activity = (MaintenanceActivity) currentActivity;
                    activity.setMaintenanceInfo(errorInfo);
                } else {
                    MaintenanceActivity.start(currentActivity, errorInfo);
                }
            }
        } else if (isMaintenanceShowing()) {
            if (!loader.isResultAllowed(errorInfo, false)) {
                refreshMaintenance();
            }
        }
    }

    public void setPasscodeLockEnabled(boolean enabled) {
        this.passcodeLockEnabled = enabled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void setSuppressPasscode(boolean suppress) {
        this.suppressPasscode = suppress;
    }

    public AppStatus getAppStatus() {
        Logger.logMessage("getAppStatus:" + appStatus.toString());
        return appStatus;
    }

    public String getAppTrackerId() {
        return getClientId(TrackerType.APP_TRACKER);
    }

    /**
     * Synchronized so that concurrent first calls create one tracker; every call also tries to
     * record the client id.
     */
    public synchronized Tracker getAppTracker() {
        if (appTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);
            appTracker = analytics.newTracker(R.xml.app_tracker);
        }

        storeClientId(TrackerType.APP_TRACKER, appTracker);
        return appTracker;
    }

    public PopinfoFlag getTrackerManager() {
        return this.trackerManager;
    }

    public boolean isPasscodeLockEnabled() {
        return this.passcodeLockEnabled;
    }

    /**
     * Non-null only while PasscodeActivity is the current activity.
     */
    public PasscodeActivity getPasscodeActivity() {
        if (currentActivity instanceof PasscodeActivity) {
            return (PasscodeActivity) currentActivity;
        }
        return null;
    }

    public long getLastPushId() {
        return this.lastPushId;
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    /**
     * True while at least one non-SDK, non-exempt activity is alive.
     */
    public boolean hasVisibleActivities() {
        return visibleActivityCount >= 1;
    }

    public boolean hasNoActivity() {
        return currentActivity == null;
    }

    public boolean isMaintenanceShowing() {
        if (currentActivity == null) {
            return false;
        }

        return currentActivity instanceof MaintenanceActivity;
    }

    public void clearPasscodeRequest() {
        this.passcodeRequested = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppKoin.start(this);

        // Register PopinfoSDK
        Popinfo.setToken(this, PreferenceStore.getRegistrationId(getApplicationContext()));
        // Stop displaying popup automatically
        PopinfoSettingUtils.setPopupEnabled(getApplicationContext(), false);


        // Set before the tracker is registered, so getInstance works from the first lifecycle
        // callback.
        appContext = getApplicationContext();
        trackerManager = new PopinfoFlag();

        // Activity Lifecycle Callback
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // 初回起動フラグをfalseにしておく
        PreferenceStore.setBoolean(PreferenceStore.PrefKey.IS_FIRST_LAUNCH_ACTIVITY, false, getApplicationContext());
    }
}
