/*
 * Decides whether Wi-Fi scanning can run and starts scans on a repeating schedule. isWifiEnabled
 * checks the app metadata and the user's location mode for "wifi". resolveEnabled adds Wi-Fi being
 * switched on and the fine location permission. startScan uses both checks before asking
 * WifiManager to scan.
 */
package jp.quavalor.popinfo.sdk.sensor;

import android.content.Context;
import android.net.wifi.WifiManager;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.manager.AlarmScheduler;

/**
 * Wi-Fi の状態とスキャン
 */
public final class WifiScanHelper {

    private static WifiManager getWifiManager(Context context) {
        // Taken from the application context, so no Activity is held through WifiManager.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** 設定上、Wi-Fi の利用が有効か */
    public static boolean isWifiEnabled(Context context) {
        return MetaDataConfig.usesWifi(context) && LocationHelper.isSourceEnabled(context, "wifi");
    }

    /** 設定が有効で、端末でも Wi-Fi をスキャンできるか */
    public static boolean isWifiAvailable(Context context) {
        return isWifiEnabled(context) && resolveEnabled(context, true);
    }

    /**
     * 要求された値を、Wi-Fi と権限の状態で実際に使える値にする
     */
    public static boolean resolveEnabled(Context context, boolean enabled) {
        WifiManager wm = getWifiManager(context);
        return enabled && wm != null && wm.isWifiEnabled() && LocationHelper.hasPermission(context);
    }

    public static boolean isScanEnabled(Context context) {
        return isWifiAvailable(context);
    }

    /** スキャン間隔(ミリ秒) */
    public static long getScanInterval(Context context) {
        return 60000L;
    }

    /**
     * スキャンを始め、次のスキャンを予約する。結果は SCAN_RESULTS のブロードキャストで届く。
     */
    public static void startScan(Context context) {
        if (isScanEnabled(context)) {
            getWifiManager(context).startScan();
        }
        // The next scan is scheduled even when this one was skipped, so the cycle keeps running
        // and scans again once Wi-Fi or the permission returns.
        AlarmScheduler.scheduleRandomWifiScan(context);
    }
}
