/*
 * Dispatches one background job by its intent action to the SDK component that handles it. A null
 * action is logged and ignored, and an unknown one only logs a warning. Each case runs
 * synchronously on the calling thread, so the job lasts as long as the handler it calls. Some
 * actions share a handler: the update and daily alarms both refresh conditions, and the alarm
 * check, synchronize and Bluetooth state change all reschedule every alarm.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.api.WhitelistRequest;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.database.EventAction;
import jp.quavalor.popinfo.sdk.database.EventTracking;
import jp.quavalor.popinfo.sdk.fcm.FcmHandler;
import jp.quavalor.popinfo.sdk.sensor.LocationHelper;
import jp.quavalor.popinfo.sdk.sensor.WifiScanHelper;

/**
 * PopinfoJobService が受けたアクションを処理するクラス(バックグラウンドスレッドで実行される)
 */
public final class JobWorkHandler {

    public static void handleWork(Context context, Class<?> service, Intent intent) {
        String action = intent.getAction();
        // Logged before the null check, so jobs without an action still appear in the log.
        PLog.d("<JobWorkHandler> " + service.getSimpleName() + ": " + action);
        if (action == null) {
            return;
        }
        switch (action) {
            case "jp.quavalor.popinfo.sdk.intent.FCM_MESSAGE_RECEIVED":
                FcmHandler.relayIntent(context, intent);
                break;
            case "jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET":
                // The widget update stores the intent extras as a message through
                // ItemStore.putItem.
                ItemStore.putItem(context, intent.getExtras());
                break;
            case "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID":
                UserManager.initPopinfoId(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN":
                UserManager.registerFcmToken(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS":
                UserManager.checkUserStatus(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS":
                UserManager.checkUpdateStatus(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED":
                UserManager.sendUserStatus(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE":
                UserManager.checkUserStatus(context);
                // The app-alive check schedules its own next run after checking, which keeps it
                // repeating.
                AlarmScheduler.scheduleNextAppAlive(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.EVENT_SEND":
                EventTracking.onEventSendAlarm(context, intent);
                break;
            case "jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION":
            case "jp.quavalor.popinfo.sdk.action.DAILY_ALARM":
                EventAction.onUpdateCondition2(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.CHECK_CONDITION":
                EventAction.onCheckCondition(context, intent);
                break;
            case "jp.quavalor.popinfo.sdk.action.WHITELIST":
                // Errors from the whitelist download are logged and swallowed, so handleWork
                // returns without throwing.
                try {
                    new WhitelistRequest(context).send();
                } catch (IOException e) {
                    PLog.e(e);
                }
                break;
            case "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM":
                LocationHelper.onLocationAlarm(context);
                break;
            case "jp.quavalor.popinfo.sdk.action.WIFI_SCAN":
                WifiScanHelper.startScan(context);
                break;
            case "com.android.vending.INSTALL_REFERRER":
                // The referrer extra is recorded as an event named _install.referrer.
                EventTracking.addEventTracking2(context, "_install.referrer",
                        EventTracking.buildValue("referrer", intent.getStringExtra("referrer")));
                break;
            case "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS":
            case "jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE":
            // A Bluetooth state change is handled like a sync: every alarm is rescheduled.
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                AlarmScheduler.rescheduleAll(context);
                break;
            default:
                PLog.w("<JobWorkHandler> unhandled action: " + action);
                break;
        }
    }
}
