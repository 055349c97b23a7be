/*
 * Keeps the SDK's alarms in line with current settings. Each schedule method reads a switch
 * (manifest metadata, stored preferences or sensor helper state) and then arms or cancels one
 * alarm, identified by its action string, through AlarmHelper. scheduleAllAlarms is the single
 * pass that refreshes them, and cancelAllAlarms removes every action, so a new action belongs in
 * both. Some alarms repeat at fixed intervals; others are one-shot, set at an elapsed-realtime
 * trigger time, sometimes with random jitter.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.content.Context;
import android.os.SystemClock;

import jp.quavalor.popinfo.sdk.common.AlarmHelper;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.database.EventTracking;
import jp.quavalor.popinfo.sdk.sensor.BluetoothScanHelper;
import jp.quavalor.popinfo.sdk.sensor.LocationHelper;
import jp.quavalor.popinfo.sdk.sensor.WifiScanHelper;

public final class AlarmScheduler {

    /**
     * A disabled SDK cancels everything and skips the rest; otherwise each alarm is armed or
     * cancelled by its own method. The location alarm reuses the trigger time saved by
     * scheduleLocationAlarm, so a planned location wake-up is restored rather than recomputed. The
     * version-changed alarm is not part of this pass.
     */
    public static void scheduleAllAlarms(Context context) {

        if( !SdkManager.isEnabled(context) ) {
            cancelAllAlarms(context);
            return;
        }

        scheduleAlarmStatusCheck(context);

        scheduleDailyAlarm(context);

        scheduleUpdateStatusCheck(context);

        scheduleEventSend(context);

        scheduleAppAliveCheck(context);

        scheduleUserStatusCheck(context);

        scheduleLocationAlarm( context, PreferenceStore.getLocationAlarmTime(context) );

        scheduleTriggerList(context);
        scheduleWhitelist(context);
        scheduleWifiScan(context);
        scheduleBluetoothScan(context);
    }

    /**
     * elapseRealtime is an absolute trigger time passed straight to AlarmHelper.setAlarm. With
     * location disabled the alarm is cancelled and the stored time is left as it is.
     */
    public static void scheduleLocationAlarm(Context context, long elapseRealtime) {
        if( LocationHelper.isLocationEnabled(context) ) {
            AlarmHelper.setAlarm(context, elapseRealtime, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");

            // Only non-negative times are stored, so a negative value arms the alarm but keeps the
            // earlier stored time for the next scheduleAllAlarms.
            if( elapseRealtime >= 0 ) {
                PreferenceStore.setLocationAlarmTime(context, elapseRealtime);
            }
        } else {
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
        }
    }

    public static void cancelAllAlarms(Context context) {
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.DAILY_ALARM");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS");
    }

    public static void scheduleTriggerList(Context context) {
        // Either trigger-list flag arms the 30-minute refresh. When both are off, this method
        // leaves any existing alarm in place; cancelAllAlarms still removes it.
        if (MetaDataConfig.usesTriggerList(context) || MetaDataConfig.usesExtraTriggerList(context)) {
            long interval = 1800000L; // 30min refresh
            AlarmHelper.setRepeatingAlarm(context, interval, "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST");
        }
    }

    public static void scheduleWhitelist(Context context) {
        boolean wifiEnabled = WifiScanHelper.isScanEnabled(context);
        boolean bltEnabled = BluetoothScanHelper.isScanEnabled(context);
        // The whitelist refresh runs every 3 hours (3 × 60 × 60 × 1000 = 10,800,000 ms) while
        // Wi-Fi or Bluetooth scanning is on, and is cancelled only when both are off.
        if (!wifiEnabled && !bltEnabled) {
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        } else {
            long interval = 3 * 60 * 60 * 1000;
            AlarmHelper.setRepeatingAlarm(context, interval, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        }
    }

    /**
     * Arms the scan through setScanAlarm at the helper's interval; scheduleRandomWifiScan arms the
     * same action as a one-shot alarm instead.
     */
    public static void scheduleWifiScan(Context context) {
        if (WifiScanHelper.isScanEnabled(context)) {
            AlarmHelper.setScanAlarm(context, WifiScanHelper.getScanInterval(context), "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        } else {
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        }
    }

    public static void scheduleRandomWifiScan(Context context) {
        if (WifiScanHelper.isScanEnabled(context)) {
            // The jitter is (random − 0.5) × 10000 truncated to int, so between −5000 and just
            // under +5000 ms. With a 60,000 ms interval the scan fires about 55 to 65 s from now.
            long triggerAtMillis = SystemClock.elapsedRealtime() + WifiScanHelper.getScanInterval(context) + (int) ((Math.random() - 0.5) * 10000);
            AlarmHelper.setAlarm(context, triggerAtMillis, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        } else {
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        }
    }

    public static void scheduleBluetoothScan(Context context) {
        PLog.d("<BLT_DBG> setBluetoothScanAlarm()");
        if (BluetoothScanHelper.isScanEnabled(context)) {
            PLog.i("<BLT_DBG> setBluetoothScanAlarm: Set Bluetooth scan alarm.");
            AlarmHelper.setScanAlarm(context, BluetoothScanHelper.getScanInterval(context), "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        } else {
            PLog.i("<BLT_DBG> setBluetoothScanAlarm: Cancel Bluetooth scan alarm.");
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        }
    }

    public static void scheduleRandomLocation(Context context) {
        long interval = PreferenceStore.getLocationInterval(context);
        // random lies in 1000–4999 ms: Math.random() × 4 + 1 is in [1, 5), then × 1000 and
        // truncated. With a 600,000 ms interval the alarm fires 601 to just under 605 s from now,
        // and that time is stored when location is enabled.
        int random = (int) ((Math.random() * 4 + 1) * 1000);
        long triggerAtMillis = SystemClock.elapsedRealtime() + interval + random;
        scheduleLocationAlarm(context, triggerAtMillis);
    }

    public static void scheduleDailyAlarm(Context context) {
        // 82,800,000 ms is 23 hours.
        long interval = 82800000L;
        AlarmHelper.setRepeatingAlarm(context, interval, "jp.quavalor.popinfo.sdk.action.DAILY_ALARM");
    }

    public static void scheduleEventSend(Context context) {
        // Hourly upload (3,600,000 ms) while event tracking is enabled; cancelled otherwise.
        if( EventTracking.isEventTrackingEnabled(context) ) {
            AlarmHelper.setRepeatingAlarm(context, 3600000L, "jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        } else {
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        }
    }

    public static void scheduleUserStatusCheck(Context context) {
        // 579,600,000 ms is 161 hours, just under seven days.
        AlarmHelper.setRepeatingAlarm(context, 579600000L, "jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS");
    }

    /**
     * One-shot. scheduleAllAlarms never re-arms it, though cancelAllAlarms removes it.
     */
    public static void scheduleVersionChangedAlarm(Context context) {
        long triggerAtMillis = SystemClock.elapsedRealtime() + 5 * 60 * 1000; // 5 mins
        AlarmHelper.setAlarm(context, triggerAtMillis, "jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED");
    }

    public static void scheduleAppAliveCheck(Context context) {
        long alarmTime = PreferenceStore.getLong(context, "popinfo_next_app_alive");
        // With no stored next time (0 or less), a repeating alarm every 828,000,000 ms (230 hours)
        // is set. Otherwise the one-shot time saved by scheduleNextAppAlive is restored.
        if (alarmTime <= 0) {
            AlarmHelper.setRepeatingAlarm(context, 828000000L, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        } else {
            AlarmHelper.setAlarm(context, alarmTime, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        }
    }

    public static void scheduleNextAppAlive(Context context) {
        // 207 to 230 hours from now
        long randomInterval = ((long) (Math.random() * 24.0) + 207L) * 3600000L;
        // Example: Math.random() = 0.5 gives (12 + 207) × 3,600,000 = 788,400,000 ms, which is 219
        // hours.
        long triggerAtMillis = SystemClock.elapsedRealtime() + randomInterval;
        AlarmHelper.setAlarm(context, triggerAtMillis, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        // Storing the trigger time lets scheduleAppAliveCheck re-arm the same moment on a later
        // full rescheduling.
        PreferenceStore.putLong(context, "popinfo_next_app_alive", triggerAtMillis);
    }

    public static void scheduleUpdateStatusCheck(Context context) {
        // Checks every 3 minutes (180,000 ms), only when location is enabled in both metadata and
        // preferences and the gps or network provider is on.
        if( MetaDataConfig.usesLocation(context) && PreferenceStore.isLocationUpdateEnabled(context) &&
                ( LocationHelper.isProviderEnabled(context, "gps") || LocationHelper.isProviderEnabled(context, "network") ) ){
            AlarmHelper.setRepeatingAlarm(context, 180000L, "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS");
        } else {
            AlarmHelper.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS");
        }
    }

    public static void scheduleAlarmStatusCheck(Context context) {
        // One-shot, one hour ahead. Each scheduleAllAlarms pass pushes it back by another hour
        // instead of setting it to repeat.
        AlarmHelper.setAlarm(context, SystemClock.elapsedRealtime() + 60 * 60 * 1000, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS");
    }

    /**
     * Plain alias of scheduleAllAlarms.
     */
    public static void rescheduleAll(Context context) {
        scheduleAllAlarms(context);
    }
}
