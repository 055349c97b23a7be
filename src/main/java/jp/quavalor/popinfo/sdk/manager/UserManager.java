/*
 * Manages the popinfo user ID and the user status sent to the server. initPopinfoId runs three
 * steps in order, requesting a temporary ID, activating it and marking the SDK active, stopping at
 * the first failure, and failed requests schedule a retry alarm five minutes later. syncUserStatus
 * posts the token and the push, location, Wi-Fi and Bluetooth flags; checkUpdateStatus calls it
 * only when hasStatusChanged reports a difference from the stored last-sent JSON, and then records
 * the differences as an event. State is shared through PreferenceStore, chiefly the popinfo ID,
 * temp ID, token and last-sent value.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.api.ActivateIdRequest;
import jp.quavalor.popinfo.sdk.api.TempIdRequest;
import jp.quavalor.popinfo.sdk.api.UserStatusRequest;
import jp.quavalor.popinfo.sdk.sensor.BluetoothScanHelper;
import jp.quavalor.popinfo.sdk.sensor.LocationHelper;
import jp.quavalor.popinfo.sdk.sensor.WifiScanHelper;
import jp.quavalor.popinfo.sdk.common.AlarmHelper;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.common.DialogFactory;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.common.RequestParam;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.database.EventTracking;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserManager {


    /**
     * Parses the stored JSON when one exists; otherwise builds a snapshot from the current enabled
     * flags holding the four status keys.
     */
    public static JSONObject buildStatusJson(final Context context, final String previousJsonStr) throws JSONException {
        if (previousJsonStr != null) {
            return new JSONObject(previousJsonStr);
        }
        JSONObject status = new JSONObject();
        status.put("push_enabled", PreferenceStore.isPushEnabled(context));
        status.put("location_enabled", LocationHelper.isLocationEnabled(context));
        status.put("wifi_enabled", WifiScanHelper.isWifiEnabled(context));
        status.put("bluetooth_enabled", BluetoothScanHelper.isBluetoothEnabled(context));
        return status;
    }

    public static boolean hasPopinfoId(final Context context) {
        return PreferenceStore.getPopinfoId(context) != null;
    }

    public static boolean isStatusChanged(final Context context, final JSONObject oldStatus, final String key, final boolean newValue) throws JSONException {
        // True only when the key exists and its stored boolean differs from newValue; a missing
        // key counts as unchanged, and a non-boolean value makes getBoolean throw JSONException.
        return oldStatus.has(key) && Boolean.valueOf(oldStatus.getBoolean(key)).compareTo(newValue) != 0;
    }

    public static void initSegmentSettings(final Context context) {

        // Segment Setting dialog initialize
        AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID");
        // Scheduling happens only from an Activity on the main thread, since new Handler() below
        // binds to the calling thread's looper and the dialog needs an Activity.
        if (MetaDataConfig.getMetaBoolean(context, "POPINFO_SHOW_SEGMENT_SETTINGS")
                && !PreferenceStore.getBoolean(context, "popinfo_segment_initialized")
                && (context instanceof Activity)
                && Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            // Polling starts one second later and repeats every second while the ID is not ready;
            // any check made before the deadline schedules another, so the last attempt can land
            // just after ten seconds.
            final long deadline = System.currentTimeMillis() + 10 * 1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PreferenceStore.isPopinfoReady(context)) {
                        showSegmentSettings(context);
                    } else {
                        if (System.currentTimeMillis() < deadline) {
                            // 1秒ごとに最大10秒間再試行
                            new Handler().postDelayed(this, 1000);
                        }
                    }
                }
            }, 1*1000);
        }

    }


    /**
     * Each changed flag becomes an event item whose name swaps "_enabled" for "Enabled", e.g.
     * push_enabled becomes pushEnabled with value "true" or "false"; nothing is recorded when no
     * flag changed.
     */
    private static void reportStatusChanges(final Context context, final String previousJsonStr) {
        List<PopinfoEventItem> buffer = new ArrayList<PopinfoEventItem>();

        final boolean isPush = PreferenceStore.isPushEnabled(context);
        final boolean isGps = LocationHelper.isLocationAvailable(context);
        final boolean isWifi = WifiScanHelper.isWifiAvailable(context);
        final boolean isBluetooth = BluetoothScanHelper.isBluetoothAvailable(context);

        try {
            // The comparison uses the availability checks above, while a fresh status from
            // buildStatusJson uses the enabled checks.
            JSONObject status = buildStatusJson(context, previousJsonStr);
            if (isStatusChanged(context, status, "push_enabled", isPush)) {
                buffer.add(new PopinfoEventItem("push_enabled".replace("_enabled", "Enabled"), String.valueOf(isPush)));
            }
            if (isStatusChanged(context, status, "location_enabled", isGps)) {
                buffer.add(new PopinfoEventItem("location_enabled".replace("_enabled", "Enabled"), String.valueOf(isGps)));
            }
            if (isStatusChanged(context, status, "wifi_enabled", isWifi)) {
                buffer.add(new PopinfoEventItem("wifi_enabled".replace("_enabled", "Enabled"), String.valueOf(isWifi)));
            }
            if (isStatusChanged(context, status, "bluetooth_enabled", isBluetooth)) {
                buffer.add(new PopinfoEventItem("bluetooth_enabled".replace("_enabled", "Enabled"), String.valueOf(isBluetooth)));
            }
            if (buffer.size() > 0) {
                String valueList = EventTracking.buildValueList(buffer);
                EventTracking.addEventTracking2(context, "_update.status", valueList);
            }

        } catch (JSONException e) {
            PLog.e(e);
        }

    }

    /**
     * セグメント設定ダイアログを表示する。
     * @param context the activity context.
     */
    public static void showSegmentSettings(final Context context) {
        // Repeats the conditions of initSegmentSettings and adds an existing popinfo ID and a
        // required segment, since this also runs later from the delayed poll.
        if (MetaDataConfig.getMetaBoolean(context, "POPINFO_SHOW_SEGMENT_SETTINGS")
                && !PreferenceStore.getBoolean(context, "popinfo_segment_initialized")
                && UserManager.hasPopinfoId(context)
                && PreferenceStore.isSegmentRequired(context)
                && (context instanceof Activity)
                && Thread.currentThread().equals(context.getMainLooper().getThread())) {

            DialogFactory.showDialog(
                    (Activity) context,
                    3);

        }
    }

    /**
     * Initializes the Popinfo user ID flow.
     */
    public static void initPopinfoId(final Context context) {
        // Returns early once an ID is stored; otherwise each step must succeed before the next
        // runs, and onUserReady fires only after all three.
        if (!TextUtils.isEmpty(PreferenceStore.getPopinfoId(context))) {
            PLog.d("<INIT_DBG> popinfo ID is already activated (popinfo is available)");
            return;
        }
        if (!registerTempId(context)) {
            return;
        }
        if (!activatePopinfoId(context)) {
            return;
        }
        finishInit(context);
        SdkManager.onUserReady(context);
    }

    public static void registerFcmToken(final Context context) {
        PLog.d("<INIT_DBG> FCM(GCM) Token register Start.");

        if (!MetaDataConfig.usesPush(context)) {
            PLog.d("<INIT_DBG> FCM(GCM) is unused.");
            return;
        }
        // Both a popinfo ID and a stored token are required before the status, which carries the
        // token, is sent.
        String prefsToken = PreferenceStore.getToken(context);

        if (PreferenceStore.getPopinfoId(context) == null
                || TextUtils.isEmpty(prefsToken)) {
            PLog.d("<INIT_DBG> popinfo ID is null or prefs localtoken is empty.");
            return;
        }
        PLog.d("<INIT_DBG> FCM(GCM) Token update to popinfo ID Start.");

        if (!syncUserStatus(context)) {
            if (SdkManager.isInitialized(context)) {
                PLog.d("<INIT_DBG> FCM(GCM) Token update to popinfo ID Failed.");
                PLog.toast(context, "FCM(GCM) Token update to popinfo ID Failed.");
                // The retry is scheduled only when the SDK reports itself initialized, 300000 ms
                // (five minutes) after the current elapsed realtime.
                AlarmHelper.setAlarm(context, SystemClock.elapsedRealtime() + 300000L, "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN");
            }
            return;
        }
        ConditionUtil.applyUserId(context, PreferenceStore.getPopinfoId(context));

        SdkManager.onUserReady(context);

        PLog.d("<INIT_DBG> FCM(GCM) Token update to popinfo ID Finished. (popinfo is available)");
        PLog.toast(context, "FCM(GCM) Token update to popinfo ID Finished. (popinfo is available)");
    }

    /**
     * popinfo IDがあればユーザーステータスを送信する。
     *
     */
    public static void checkUserStatus(final Context context) {

        PLog.d("<CHECK_USERSTATUS_DBG> PUserManager.onCheckUserStatus()");

        if (PreferenceStore.getPopinfoId(context) == null) {
            // IDがないならステータス送らない
            return;
        }

        sendUserStatus(context);

    }

    /**
     * ステータスに変更があれば送信し、変更内容をイベントとして記録する。
     */
    public static void checkUpdateStatus(final Context context) {

        PLog.d("<DAILY_DBG> PUserManager.onCheckUpdateStatus()");

        // id not exists
        if (TextUtils.isEmpty(Popinfo.getPopinfoId(context))) {
            PLog.d("<DAILY_DBG> popinfo ID is empty.");
            return;
        }
        if (hasStatusChanged(context)) {
            // The last-sent value is read before syncing and handed to reportStatusChanges, which
            // compares it with the current flags to choose the events; events are recorded only
            // when the send succeeded.
            String prefsLocalValue = PreferenceStore.getString(context, "popinfo_old_send_value");
            PLog.d("<DAILY_DBG> UserStatus changed.");
            if (UserManager.syncUserStatus(context)) {
                reportStatusChanges(context, prefsLocalValue);
            }
        }
    }

    public static void sendUserStatus(final Context context) {
        PLog.d("<SEND_USERSTATUS_DBG> PUserManager.onSendUserStatus()");
        if (!syncUserStatus(context)) {
            PLog.d("<SEND_USERSTATUS_DBG> sendUserStatus Failed.");
        }
    }

    /**
     * Sends the four flags from the availability checks, the same ones hasStatusChanged compares.
     */
    public static boolean syncUserStatus(final Context context) {

        final boolean isPush = PreferenceStore.isPushEnabled(context);
        final boolean isGps = LocationHelper.isLocationAvailable(context);
        final boolean isWifi = WifiScanHelper.isWifiAvailable(context);
        final boolean isBluetooth = BluetoothScanHelper.isBluetoothAvailable(context);

        List<RequestParam> params = new ArrayList<RequestParam>();
        final String token = PreferenceStore.getToken(context);
        // The token parameter is omitted when none is stored, and setSentToken runs only when a
        // token was included.
        if (token != null) {
            params.add(new RequestParam("token", token));
        }
        params.add(new RequestParam("push_enabled", isPush));
        params.add(new RequestParam("location_enabled", isGps));
        params.add(new RequestParam("wifi_enabled", isWifi));
        params.add(new RequestParam("bluetooth_enabled", isBluetooth));

        try {
            new UserStatusRequest(context, params).send();
            if (token != null) {
                PreferenceStore.setSentToken(context, token);
            }
            return true;
        } catch (IOException e) {
            PLog.e(e);
        } catch (JSONException e) {
            PLog.e(e);
        }
        // IOException and JSONException from the request are logged and reported as false instead
        // of propagating.
        return false;
    }

    private static boolean registerTempId(final Context context) {
        PLog.d("<INIT_DBG> temp popinfo ID Register Start.");
        // Returns false when an ID is already stored, without scheduling a retry.
        if (!TextUtils.isEmpty(PreferenceStore.getPopinfoId(context))) {
            return false;
        }
        String tmpIdJson = null;
        try {
            tmpIdJson = (String) new TempIdRequest(context).send();
        } catch (IOException e) {
            PLog.e(e);
        } catch (JSONException e) {
            PLog.e(e);
        }
        // A null result covers both a thrown exception and a request that returned nothing; either
        // way a retry is scheduled.
        if (tmpIdJson == null) {
            scheduleRetry(context);
            PLog.d("<INIT_DBG> temp popinfo ID Register Failed.");
            PLog.toast(context, "temp popinfo ID Register Failed.");
            return false;
        }
        PLog.i("<INIT_DBG> responsed popinfo ID: " + tmpIdJson);
        PLog.toast(context, "responsed popinfo ID: " + tmpIdJson);

        return true;
    }

    private static boolean activatePopinfoId(final Context context) {
        PLog.d("<INIT_DBG> responsed popinfo ID Activate Start.");
        if (!TextUtils.isEmpty(PreferenceStore.getPopinfoId(context))) {
            return false;
        }
        // The ID to activate is read from PreferenceStore, not taken from the response logged by
        // registerTempId.
        String id = PreferenceStore.getTempId(context);
        boolean isActivated = false;
        try {
            // Only IOException is caught here; on that failure isActivated stays false and a retry
            // is scheduled.
            isActivated = (Boolean) new ActivateIdRequest(context, id).send();
        } catch (IOException e) {
            PLog.e(e);
        }

        if (!isActivated) {
            scheduleRetry(context);
            PLog.d("<INIT_DBG> responsed popinfo ID Activate Failed.");
            PLog.toast(context, "responsed popinfo ID Activate Failed.");
            return false;
        }

        // The same ID is stored as both the popinfo ID and the activated ID, which makes later
        // initPopinfoId calls return at their first check.
        PreferenceStore.setPopinfoId(context, id);
        PreferenceStore.setActivatedId(context, id);

        ConditionUtil.applyActivatedId(context, id);

        EventTracking.requestEventSend(context, "getPopinfoId");

        return true;
    }

    private static void finishInit(final Context context) {
        // Stores API version 3 and sets popinfo_active; the whitelist action is sent only when
        // Wi-Fi or beacon use is configured.
        PreferenceStore.setInt(context, "popinfo_updated_api_version", 3);
        final boolean isWifi = MetaDataConfig.usesWifi(context);
        final boolean isBeacon = MetaDataConfig.usesBeacon(context);
        if (isWifi || isBeacon) {
            AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        }
        PreferenceStore.putBoolean(context, "popinfo_active", true);
        PLog.d("<INIT_DBG> Finish.");
    }

    private static void scheduleRetry(final Context context) {
        PLog.d("<INIT_DBG> retry popinfo ID request.");
        // Uses elapsed realtime, so the retry fires five minutes later regardless of wall-clock
        // changes.
        AlarmHelper.setAlarm(context, SystemClock.elapsedRealtime() + 300000L, "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID");
    }

    /**
     * Besides reporting change, reschedules the location, Wi-Fi scan or Bluetooth scan alarm for
     * each of those flags that differs from the stored value; a push change only affects the
     * result.
     */
    private static boolean hasStatusChanged(final Context context) {
        final boolean ret = true;
        String prefsLocalValue = PreferenceStore.getString(context, "popinfo_old_send_value");
        final boolean isPush = PreferenceStore.isPushEnabled(context);
        final boolean isGps = LocationHelper.isLocationAvailable(context);
        final boolean isWifi = WifiScanHelper.isWifiAvailable(context);
        final boolean isBluetooth = BluetoothScanHelper.isBluetoothAvailable(context);

        boolean ret2 = false;
        boolean isGpsChanged = false;
        boolean isWifiChanged = false;
        boolean isBluetoothChanged = false;
        try {
            JSONObject status = buildStatusJson(context, prefsLocalValue);
            ret2 = isStatusChanged(context, status, "push_enabled", isPush);
            isGpsChanged = isStatusChanged(context, status, "location_enabled", isGps);
            if (isGpsChanged) {
                AlarmScheduler.scheduleLocationAlarm(context,
                        PreferenceStore.getLocationAlarmTime(context));
            }
            isWifiChanged = isStatusChanged(context, status, "wifi_enabled", isWifi);
            if (isWifiChanged) {
                AlarmScheduler.scheduleWifiScan(context);
            }
            isBluetoothChanged = isStatusChanged(context, status, "bluetooth_enabled", isBluetooth);
            if (isBluetoothChanged) {
                AlarmScheduler.scheduleBluetoothScan(context);
            }

        } catch (JSONException e) {
            PLog.e(e);
            // An unparsable stored value counts as a change, so checkUpdateStatus still sends the
            // status.
            return true;
        }

        // Returns false only when none of the four flags changed; otherwise ret, which is always
        // true.
        if (!ret2 && !isGpsChanged && !isWifiChanged && !isBluetoothChanged) {
            return false;
        }

        return ret;
    }

}
