/*
 * Schedules and cancels broadcasts to PopinfoReceiver. Each alarm is identified only by its
 * action, because every PendingIntent uses request code 0 and the same receiver class. One-shot
 * and scan alarms wake the device, while the plain repeating alarm is inexact and does not wake
 * it.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import jp.quavalor.popinfo.sdk.PopinfoReceiver;

/**
 * SDK のアクションを PopinfoReceiver に届けるアラームを設定・解除するクラス。
 * 時刻はすべて elapsedRealtime 基準。
 */
public final class AlarmHelper {

    private static PendingIntent getPendingIntent(Context context, String action, int flags) {
        Intent intent = new Intent(action);
        intent.setClass(context, PopinfoReceiver.class);
        // Intents that differ only by action map to distinct PendingIntents. With FLAG_NO_CREATE
        // the call returns null when none exists, which is how the other methods test whether an
        // alarm is set.
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 指定時刻に一度だけ実行するアラームを設定する(同じアクションの設定は置き換える)
     */
    public static void setAlarm(Context context, long triggerAtMillis, String action) {
        PLog.d("<AlarmHelper> setAlarm: " + action + " at " + triggerAtMillis);
        getAlarmManager(context).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis,
                getPendingIntent(context, action, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * 繰り返しのアラームを設定する。すでに設定済みの場合は周期を保つためそのままにする。
     */
    public static void setRepeatingAlarm(Context context, long intervalMillis, String action) {
        // Setting the alarm again would restart the first trigger one interval from now, so an
        // existing alarm is left as it is.
        if (getPendingIntent(context, action, PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        PLog.d("<AlarmHelper> setRepeatingAlarm: " + action + " every " + intervalMillis);
        // The first run comes one interval after now on the elapsedRealtime clock; for example,
        // 300000 ms puts the first trigger five minutes ahead.
        getAlarmManager(context).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis,
                getPendingIntent(context, action, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * スキャン用の繰り返しアラームを設定する。端末がスリープ中でも起こす。
     */
    public static void setScanAlarm(Context context, long intervalMillis, String action) {
        PLog.d("<AlarmHelper> setScanAlarm: " + action + " every " + intervalMillis);
        getAlarmManager(context).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis,
                getPendingIntent(context, action, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelAlarm(Context context, String action) {
        PendingIntent pendingIntent = getPendingIntent(context, action, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            getAlarmManager(context).cancel(pendingIntent);
            // The PendingIntent is cancelled as well, so later FLAG_NO_CREATE lookups return null
            // and setRepeatingAlarm can schedule this action again.
            pendingIntent.cancel();
        }
    }
}
