/*
 * Decides whether location can be used and delivers the last known position when an alarm fires.
 * Settings are checked first, namely the app metadata and the user's location mode. Then come the
 * fine location permission and whether the GPS or network provider is on. The Bluetooth and Wi-Fi
 * helpers reuse hasPermission and isSourceEnabled for their own checks. onLocationAlarm passes the
 * newest cached position to ConditionUtil and asks AlarmScheduler for the next alarm.
 */
package jp.quavalor.popinfo.sdk.sensor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.manager.AlarmScheduler;
import jp.quavalor.popinfo.sdk.manager.PopinfoSettings;

/**
 * 位置情報(GPS・ネットワーク)の状態と取得
 */
public final class LocationHelper {

    static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 位置情報の設定がオンで、位置情報モードが指定の手段を含むか。
     * モードは "all" か "|gps|wifi|" のような文字列。
     */
    static boolean isSourceEnabled(Context context, String... sources) {
        String mode = PopinfoSettings.getLocationMode(context);
        // Location switched off in the settings, or no stored mode, disables every source.
        if (!PopinfoSettings.isLocationEnabled(context) || mode == null) {
            return false;
        }
        for (String source : sources) {
            // Example: mode "|gps|wifi|" matches "gps" but not "network" or "bluetooth". The bars
            // keep a source from matching part of a longer name. "all" matches any source, and one
            // matching source is enough for true.
            if (mode.equals("all") || mode.contains("|" + source + "|")) {
                return true;
            }
        }
        return false;
    }

    /** 設定上、位置情報の取得が有効か */
    public static boolean isLocationEnabled(Context context) {
        return MetaDataConfig.usesGps(context) && isSourceEnabled(context, "gps", "network");
    }

    /** 設定が有効で、端末でも位置情報を取得できるか */
    public static boolean isLocationAvailable(Context context) {
        return isLocationEnabled(context) && resolveEnabled(context, true);
    }

    /**
     * 要求された値を、権限とプロバイダの状態で実際に取得できる値にする
     */
    public static boolean resolveEnabled(Context context, boolean enabled) {
        // Either provider is enough, and only ACCESS_FINE_LOCATION is checked.
        return enabled && hasPermission(context)
                && (isProviderEnabled(context, LocationManager.GPS_PROVIDER)
                || isProviderEnabled(context, LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isProviderEnabled(Context context, String provider) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(provider);
    }

    /** 位置情報の定期取得を今すぐ始める */
    public static void startLocation(Context context) {
        // The alarm time is now in elapsed realtime, a clock that keeps counting while the device
        // sleeps.
        AlarmScheduler.scheduleLocationAlarm(context, SystemClock.elapsedRealtime());
    }

    /**
     * 最後に取得された位置をアプリに伝え、次の取得を予約する
     */
    public static void onLocationAlarm(Context context) {
        // When location is unavailable, the method returns before the scheduling at the end, so no
        // further alarm is set here.
        if (!isLocationAvailable(context)) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred and the network position is only a fallback. Both are cached positions
        // and may be old.
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            ConditionUtil.notifyLocationUpdated(context, location);
        }
        AlarmScheduler.scheduleRandomLocation(context);
    }
}
