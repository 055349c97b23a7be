/*
 * Holds the SDK's start-up sequence. init runs once per process to store default settings on the
 * first run, record the device model and OS version, note SDK version changes and set up
 * notification channels. start checks for user consent: without it, it shows the consent UI when
 * given an Activity, and with it, it calls onOptInFinished, which marks consent and schedules
 * alarms. onUserReady and refresh run later to register a pending push token, reschedule alarms
 * and request the popinfo ID or condition updates.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.common.ActivityState;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.DialogFactory;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.OptInFragment;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.database.EventAction;

/**
 * SDK の初期化・開始と状態を管理するクラス
 */
public final class SdkManager {

    /** Set once init has run in this process. */
    private static boolean initialized;

    /**
     * 初回は設定の既定値を保存し、端末情報と通知チャネルを用意する
     */
    public static void init(Application app) {
        ActivityState.register(app);
        // Defaults are written only when popinfo_enabled was never stored, so user changes survive
        // restarts. Push starts enabled only if the app metadata asks for it.
        if (!PreferenceStore.contains(app, "popinfo_enabled")) {
            PreferenceStore.putBoolean(app, "popinfo_enabled", MetaDataConfig.usesPush(app));
            PreferenceStore.putBoolean(app, "popinfo_popup_enabled", true);
            PreferenceStore.putBoolean(app, "popinfo_sound_enabled", true);
            PreferenceStore.putBoolean(app, "popinfo_vibration_enabled", true);
            PreferenceStore.putString(app, "popinfo_location_mode", "all");
        }
        // The user agent of every API request is built from these.
        PreferenceStore.putString(app, "popinfo_model", Build.MODEL);
        PreferenceStore.putString(app, "popinfo_os_version", Build.VERSION.RELEASE);

        // After an SDK update the new version is reported once a popinfo ID exists.
        if (PreferenceStore.getLong(app, "popinfo_sdk_version") != Popinfo.getVersionCode()) {
            // Stored before scheduling, so the alarm is set once per version change. Without a
            // popinfo ID the change is recorded but not reported here.
            PreferenceStore.putLong(app, "popinfo_sdk_version", Popinfo.getVersionCode());
            if (UserManager.hasPopinfoId(app)) {
                AlarmScheduler.scheduleVersionChangedAlarm(app);
            }
        }

        // Q and later migrate the existing channels, older versions with channel support create
        // one, and earlier versions do neither.
        if (AppInfo.isQOrHigher()) {
            NotificationChannelManager.migrateChannels(app);
        } else if (AppInfo.supportsNotificationChannels()) {
            NotificationChannelManager.createChannel(app);
        }
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        // The context is unused. The flag is false in each new process until init runs.
        return initialized;
    }

    /** popinfo ID の有効化が済み、SDK が動作できる状態か */
    public static boolean isEnabled(Context context) {
        return PreferenceStore.isPopinfoReady(context);
    }

    public static String getUserId(Context context) {
        return PreferenceStore.getString(context, "popinfo_user_id");
    }

    /**
     * トークンを保存し、未登録のトークンならサーバーへの登録を依頼する
     */
    public static void setToken(Context context, String token) {
        // Null or empty tokens are ignored and not stored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PreferenceStore.setToken(context, token);
        // Comparing with the last sent token avoids registering the same token twice, and the
        // registration runs as a background action.
        if (!token.equals(PreferenceStore.getSentToken(context))) {
            AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN");
        }
    }

    /**
     * SDK を開始する。利用許諾が済んでいなければ、Activity から呼ばれた時に許諾の確認を始める。
     */
    public static void start(Context context) {
        if (!PreferenceStore.isAuthorized(context)) {
            // Without an Activity no consent UI can be shown, so the call does nothing, and
            // consent waits for a later start from an Activity.
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            // Location needs the runtime permission, which only the fragment can request.
            if (MetaDataConfig.usesLocation(activity)) {
                new OptInFragment().addFragment(activity);
            } else {
                DialogFactory.showDialog(activity, 0);
            }
            return;
        }
        onOptInFinished(context);
    }

    /**
     * 利用許諾の確認後、popinfo ID の取得を依頼してアラームを設定する
     */
    public static void onOptInFinished(Context context) {
        // Stored first, so later start calls skip the consent step and come straight here.
        PreferenceStore.putBoolean(context, "popinfo_authorized", true);
        UserManager.initSegmentSettings(context);
        AlarmScheduler.scheduleAllAlarms(context);
    }

    /**
     * popinfo ID が使えるようになった時。未登録のトークンを登録し、定期処理と表示条件を更新する。
     */
    public static void onUserReady(Context context) {
        String token = PreferenceStore.getToken(context);
        // Same check as setToken: only a stored token that differs from the last sent one is
        // registered.
        if (!TextUtils.isEmpty(token) && !token.equals(PreferenceStore.getSentToken(context))) {
            AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN");
        }
        AlarmScheduler.scheduleAllAlarms(context);
        EventAction.requestConditionUpdate(context);
    }

    /**
     * 設定の変更後にアラームを設定し直す。popinfo ID がなければ取得を依頼する。
     */
    public static void refresh(Context context) {
        AlarmScheduler.scheduleAllAlarms(context);
        // GET_POPINFO_ID is requested only while no ID exists.
        if (!UserManager.hasPopinfoId(context)) {
            AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID");
        }
    }
}
