/*
 * Typed getters and setters over the app's default SharedPreferences, with named accessors for the
 * SDK's keys: the popinfo, temporary and activated IDs, the push token and the token last sent,
 * agreement and enabled flags, the location alarm time and interval, and status flags. Writes use
 * apply, so the disk write is asynchronous while later reads see the new value at once. Missing
 * strings read as null, booleans as false unless a default is given, and longs as 0.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SDK の設定値を、ホストアプリが読む既定の SharedPreferences に保存するクラス
 */
public final class PreferenceStore {

    /**
     * Every accessor goes through the default preferences, so the SDK's keys share one namespace
     * with the host app's own settings.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getPopinfoId(Context context) {
        return getString(context, "popinfo_id");
    }

    public static void setPopinfoId(Context context, String id) {
        putString(context, "popinfo_id", id);
    }

    public static String getTempId(Context context) {
        return getString(context, "popinfo_temp_id");
    }

    public static void setTempId(Context context, String id) {
        putString(context, "popinfo_temp_id", id);
    }

    public static void setActivatedId(Context context, String id) {
        putString(context, "popinfo_activated_id", id);
    }

    public static String getToken(Context context) {
        return getString(context, "popinfo_registration_id");
    }

    public static void setToken(Context context, String token) {
        putString(context, "popinfo_registration_id", token);
    }

    /** サーバーに登録済みのトークン */
    public static String getSentToken(Context context) {
        return getString(context, "popinfo_sent_token");
    }

    public static void setSentToken(Context context, String token) {
        putString(context, "popinfo_sent_token", token);
    }

    public static boolean isPushEnabled(Context context) {
        return getBoolean(context, "popinfo_enabled");
    }

    /**
     * Push 通知の許諾ダイアログを出すか。回答前は POPINFO_SKIP_PUSH_AGREEMENT が false なら true。
     */
    public static boolean isPushAgreed(Context context) {
        // Once setPushAgreed has stored an answer, the meta-data no longer matters.
        return getBoolean(context, "popinfo_push_agreed", !MetaDataConfig.isSkipPushAgreement(context));
    }

    /** 回答を Push 通知の有効状態にも反映する */
    public static void setPushAgreed(Context context, boolean agreed) {
        // Both keys are written, so agreeing also turns push on and declining turns it off.
        putBoolean(context, "popinfo_push_agreed", agreed);
        putBoolean(context, "popinfo_enabled", agreed);
    }

    /**
     * 位置情報の許諾を求めるか。回答前は位置情報を使う設定なら true。
     */
    public static boolean isLocationAgreed(Context context) {
        // Until an answer is stored, the default follows MetaDataConfig.usesLocation; a stored
        // answer overrides it.
        return getBoolean(context, "popinfo_location_agreed", MetaDataConfig.usesLocation(context));
    }

    /** 回答を位置情報の有効状態にも反映する */
    public static void setLocationAgreed(Context context, boolean agreed) {
        putBoolean(context, "popinfo_location_agreed", agreed);
        // Declining likewise turns off the flag that isLocationUpdateEnabled reads.
        putBoolean(context, "popinfo_location_enabled", agreed);
    }

    public static boolean isLocationUpdateEnabled(Context context) {
        return getBoolean(context, "popinfo_location_enabled");
    }

    public static long getLocationAlarmTime(Context context) {
        return getLong(context, "popinfo_location_alarm_time");
    }

    public static void setLocationAlarmTime(Context context, long elapsedRealtime) {
        // Stored on the elapsedRealtime clock, which restarts at boot, so a value saved before a
        // reboot cannot be compared with the current clock.
        putLong(context, "popinfo_location_alarm_time", elapsedRealtime);
    }

    /**
     * 位置情報の取得間隔(ミリ秒)。設定値は分単位で、既定値は 5 分。
     */
    public static long getLocationInterval(Context context) {
        try {
            // The stored value is a string of minutes. For example, "15" gives 15 × 60000 = 900000
            // ms, and an unset key gives the default of 300000 ms.
            return Long.parseLong(getString(context, "popinfo_location_interval", "5")) * 60000L;
        } catch (NumberFormatException e) {
            // A non-numeric value such as "abc" also falls back to 300000 ms instead of failing.
            return 5 * 60000L;
        }
    }

    /** 利用許諾の確認が終わっているか */
    public static boolean isAuthorized(Context context) {
        return getBoolean(context, "popinfo_authorized");
    }

    public static boolean isUserRegistered(Context context) {
        // Registered means a popinfo ID string is stored, whether or not it has been activated.
        return getPopinfoId(context) != null;
    }

    /** popinfo ID の有効化まで済んでいるか */
    public static boolean isPopinfoReady(Context context) {
        return getBoolean(context, "popinfo_active");
    }

    public static boolean isSegmentRequired(Context context) {
        // Unlike the other flags, this one reads as true when unset.
        return getBoolean(context, "popinfo_segment_required", true);
    }

    public static void setNeedsRefreshList(Context context, boolean needsRefresh) {
        putBoolean(context, "popinfo_needs_refresh_list", needsRefresh);
    }
}
