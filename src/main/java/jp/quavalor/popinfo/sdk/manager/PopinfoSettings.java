/*
 * Stores the SDK's notification, location and tracking preferences through PreferenceStore, and
 * syncs push and location-sensor changes with the backend before saving them locally. The push and
 * location setters first check authorization and a popinfo id. They then work out which backend
 * status items differ and pass them to commitSetting. commitSetting shows a progress dialog and
 * sends a SettingRequest on a background task; on success it saves the local value, records an
 * "_update.status" event, may start services and refreshes the SDK. LocationFlags turns a mode
 * string into four sensor flags so that two modes can be compared.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.api.SettingRequest;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.DialogFactory;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.common.SettingItem;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.database.EventTracking;
import jp.quavalor.popinfo.sdk.sensor.BluetoothScanHelper;
import jp.quavalor.popinfo.sdk.sensor.LocationHelper;
import jp.quavalor.popinfo.sdk.sensor.ServiceStarter;
import jp.quavalor.popinfo.sdk.sensor.WifiScanHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push設定を管理するクラス
 */
public final class PopinfoSettings {

    /**
     * Holds the progress dialog that showDialog keeps when retain is true, so that onPostExecute
     * can close it through dismissDialog; message dialogs shown with retain false are never stored
     * here.
     */
    private static AlertDialog dialog;

    /**
     * 通知ダイアログの表示を有効にする。
     *
     * @param context [IN] Context
     * @param enabled [IN] true:有効 false:無効
     */
    public static void setPopupEnabled(Context context, boolean enabled) {
        // Only the local preference is written; unlike the push and location setters, nothing is
        // sent to the backend.
        PreferenceStore.putBoolean(context, "popinfo_popup_enabled", enabled);
    }

    /**
     * 通知ダイアログの表示が有効か確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isPopupEnabled(Context context) {
        // Uses the two-argument getBoolean, whereas isEventTrackingEnabled passes an explicit
        // default of true.
        return PreferenceStore.getBoolean(context, "popinfo_popup_enabled");
    }

    /**
     * 通知音を有効にする。
     *
     * @param context [IN] Context
     * @param enabled [IN] true:有効 false:無効
     */
    public static void setSoundEnabled(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, "popinfo_sound_enabled", enabled);
    }

    /**
     * 通知音が有効かどうかを確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isSoundEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_sound_enabled");
    }

    /**
     * 通知のバイブ機能を有効にする。
     *
     * @param context [IN] Context
     * @param enabled [IN] true:有効 false:無効
     */
    public static void setVibrationEnabled(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, "popinfo_vibration_enabled", enabled);
    }

    /**
     * 通知のバイブ機能が有効かどうかを確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isVibrationEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_vibration_enabled");
    }

    /**
     * ロック画面上での通知の表示を有効にする。
     *
     * @param context [IN] Context
     * @param enabled [IN] true:有効 false:無効
     */
    public static void setShowOnLockscreen(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, "popinfo_show_on_lockscreen_enabled", enabled);
    }

    /**
     * ロック画面上での通知の表示が有効かどうかを確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isShowOnLockscreen(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_show_on_lockscreen_enabled");
    }

    /**
     * Head's up通知を有効にする。
     *
     * @param context [IN] Context
     * @param enabled [IN] true:有効 false:無効
     */
    public static void setHeadsUpPersistence(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, "popinfo_heads_up_persistence_enabled", enabled);
    }

    /**
     * Heds up通知が有効かどうかを確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isHeadsUpPersistenceEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_heads_up_persistence_enabled");
    }

    /**
     * 通知発行型のエクスペリエンス配信を有効にする。
     *
     * @param context  [IN] Context
     * @param enabled  [IN] true:有効 false:無効
     * @param callback [IN] プッシュ設定の変更処理結果のコールバック
     */
    public static void setPushEnabled(Context context, boolean enabled, PopinfoAsyncCallback<Boolean> callback) {
        // When the app's metadata does not enable push, the request fails with false and no dialog
        // is shown.
        if (!MetaDataConfig.usesPush(context)) {
            callback.onResponse(false);
            return;
        }

        // An unauthorized state shows dialog type 14 and reports false before any other check
        // runs.
        if (!PreferenceStore.isAuthorized(context)) {
            showMessageDialog(context, 14);
            callback.onResponse(false);
            return;
        }

        // Without a popinfo id there is nothing to sync, so enabling stores the flag locally and
        // refreshes the SDK, while disabling is refused with dialog type 11.
        if (!UserManager.hasPopinfoId(context)) {
            if (enabled) {
                PreferenceStore.putBoolean(context, "popinfo_enabled", true);
                SdkManager.refresh(context);
                callback.onResponse(true);
            } else {
                showMessageDialog(context, 11);
                callback.onResponse(false);
            }
            return;
        }

        // Asking for the state that is already stored counts as success, with no network call and
        // no dialog.
        if (isPushEnabled(context) == enabled) {
            callback.onResponse(true);
            return;
        }
        List<SettingItem> changedItems = new ArrayList<>(); // 変更のあった設定。
        // push_enabled is the only item here, and buildChangedItems always forwards it without
        // comparing it to the last sent status.
        changedItems.add(new SettingItem("push_enabled", enabled));
        commitSetting(context, "popinfo_enabled", enabled, changedItems, callback);
    }

    /**
     * 通知発行型のエクスペリエンス配信が有効かどうかを確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isPushEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_enabled");
    }

    /**
     * 位置情報送信が有効かどうかを設定する。
     *
     * @param context  Context
     * @param enabled  true:有効 false:無効
     * @param callback プッシュ設定の変更処理結果のコールバック
     */
    public static void setLocationEnabled(Context context, boolean enabled, PopinfoAsyncCallback<Boolean> callback) {
        // Unlike setPushEnabled, asking for the current value reports false here, and nothing is
        // sent or stored.
        if (isLocationEnabled(context) == enabled) {
            callback.onResponse(false);
            return;
        }
        String currentMode = PreferenceStore.getString(context, "popinfo_location_mode");
        // Example: enabling while the stored mode is "|gps|wifi|" compares "" (all flags off) with
        // that mode, which yields location_enabled true and wifi_enabled true. Disabling swaps the
        // pair, so the same sensors go to false. Only popinfo_location_enabled is written; the
        // mode string stays as it is.
        String oldMode = enabled ? "" : currentMode;
        String setMode = enabled ? currentMode : "";
        applySetting(context, "popinfo_location_enabled", enabled, oldMode, setMode, callback);
    }

    /**
     * 位置情報が有効かどうかを確認する。
     *
     * @param context Context
     * @return true:有効 false:無効
     */
    public static boolean isLocationEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_location_enabled");
    }

    /**
     * 位置情報センサーを有効にする。
     *
     * @param context  [IN] Context
     * @param gps      [IN] GPS
     * @param network  [IN] ネットワーク
     * @param wifi     [IN] Wifi
     * @param ble      [IN] Bluetooth
     * @param callback プッシュ設定の変更処理結果のコールバック
     */
    public static void setLocationSources(Context context, boolean gps, boolean network, boolean wifi, boolean ble, PopinfoAsyncCallback<Boolean> callback) {
        String currentMode = PreferenceStore.getString(context, "popinfo_location_mode");
        // buildLocationMode includes only the sensors that the metadata enables, and the resulting
        // string is both the value to store and the target mode to diff against.
        String setMode = buildLocationMode(context, gps, network, wifi, ble);
        applySetting(context, "popinfo_location_mode", setMode, currentMode, setMode, callback);
    }

    /**
     * 位置情報センサーの有効状態を設定する。
     *
     * @param context  Context
     * @param locMode  "|" + モード名1 + "|"+ モード名2 .... or "all" or "||"の文字列。nullは不可。
     * @param callback プッシュ設定の変更処理結果のコールバック
     */
    public static void setLocationMode(Context context, String locMode, PopinfoAsyncCallback<Boolean> callback) {
        String currentMode = PreferenceStore.getString(context, "popinfo_location_mode");
        // locMode must not be null, because LocationFlags calls equals on it; it is stored exactly
        // as given once the backend call succeeds.
        applySetting(context, "popinfo_location_mode", locMode, currentMode, locMode, callback);
    }

    /**
     * 現在の位置情報センサーの有効状態を取得する。
     *
     * @param context Context
     * @return "|" + モード名1 + "|"+ モード名2 .... or "all" or "||"の文字列
     */
    public static String getLocationMode(Context context) {
        return PreferenceStore.getString(context, "popinfo_location_mode");
    }

    /**
     * 位置情報センサーの設定を行う。
     *
     * @param context     Context
     * @param registId    保存する設定のキー
     * @param registVal   上記キーに保存する値
     * @param currentMode 現在の位置情報モード文字列。nullは不可。
     * @param newMode     新しい位置情報モード文字列。nullは不可。
     * @param callback    プッシュ設定の変更処理結果のコールバック
     */
    private static void applySetting(Context context, String registId, Object registVal, String currentMode, String newMode, PopinfoAsyncCallback<Boolean> callback) {
        // These are the same guards as setPushEnabled, except that a missing popinfo id always
        // fails here, whatever the requested value.
        if (!PreferenceStore.isAuthorized(context)) {
            showMessageDialog(context, 14);
            callback.onResponse(false);
            return;
        }

        if (!UserManager.hasPopinfoId(context)) {
            showMessageDialog(context, 11);
            callback.onResponse(false);
            return;
        }

        // The comparison is on flags rather than strings, so "all" and an explicit list of every
        // used sensor give no changes. In that case the callback gets true and registVal is not
        // written.
        LocationFlags curflags = new LocationFlags(context, currentMode);
        LocationFlags newFlags = new LocationFlags(context, newMode);
        List<SettingItem> changedItems = curflags.diffFrom(newFlags);

        if (changedItems.size() == 0) {
            callback.onResponse(true);
            return;
        }

        commitSetting(context, registId, registVal, changedItems, callback);
    }

    /**
     * 現在の状態と比較して、バックエンドに登録するアイテムだけを抽出する。
     *
     * @param context      Context
     * @param sourceEnable 変更する設定一覧
     * @return バックエンドに送信する情報コレクション
     */
    private static List<SettingItem> buildChangedItems(Context context, List<SettingItem> sourceEnable) throws JSONException {
        // The last sent status is rebuilt into JSON once, and each requested item is then checked
        // against it so that only real differences reach the backend.
        String lastSendVal = PreferenceStore.getString(context, "popinfo_old_send_value");
        List<SettingItem> changedVals = new ArrayList<>();
        JSONObject sendStatus = UserManager.buildStatusJson(context, lastSendVal);
        // push_enabled passes through as is. Each sensor item is first resolved by its helper and
        // kept only when isStatusChanged reports a difference. Any other key is dropped.
        for (SettingItem val : sourceEnable) {
            SettingItem addval = null;
            if (val.first.equals("push_enabled")) {
                addval = new SettingItem("push_enabled", val.second);
            } else if (val.first.equals("location_enabled")) {
                boolean isEnable = LocationHelper.resolveEnabled(context, (Boolean) val.second);
                addval = UserManager.isStatusChanged(context, sendStatus, "location_enabled", isEnable) ? new SettingItem("location_enabled", isEnable) : null;
            } else if (val.first.equals("wifi_enabled")) {
                boolean isEnable = WifiScanHelper.resolveEnabled(context, (Boolean) val.second);
                addval = UserManager.isStatusChanged(context, sendStatus, "wifi_enabled", isEnable) ? new SettingItem("wifi_enabled", isEnable) : null;
            } else if (val.first.equals("bluetooth_enabled")) {
                boolean isEnable = BluetoothScanHelper.resolveEnabled(context, (Boolean) val.second);
                addval = UserManager.isStatusChanged(context, sendStatus, "bluetooth_enabled", isEnable) ? new SettingItem("bluetooth_enabled", isEnable) : null;
            }

            if (addval != null) {
                changedVals.add(addval);
            }
        }

        return changedVals;
    }

    /**
     * 各センサーの有効状態から位置情報モード文字列を生成する。
     *
     * @param context Context
     * @param gps     GPS
     * @param network ネットワーク
     * @param wifi    Wifi
     * @param ble     Bluetooth
     * @return "|" + モード名1 + "|"+ モード名2 .... or "all" or "||"の文字列
     */
    private static String buildLocationMode(Context context, boolean gps, boolean network, boolean wifi, boolean ble) {
        // gps and network both depend on usesGps, so they are added or left out together.
        List<SettingItem> packId = new ArrayList<>();
        if (MetaDataConfig.usesGps(context)) {
            packId.add(new SettingItem("gps", gps));
            packId.add(new SettingItem("network", network));
        }

        if (MetaDataConfig.usesWifi(context)) {
            packId.add(new SettingItem("wifi", wifi));
        }

        if (MetaDataConfig.usesBeacon(context)) {
            packId.add(new SettingItem("bluetooth", ble));
        }

        // With no sensor enabled in the metadata the result is "||", which LocationFlags reads as
        // every flag off.
        if (packId.size() == 0) {
            return "||";
        }

        // Example: with GPS and Wi-Fi used and gps=true, network=false, wifi=true, containVal
        // becomes [gps, wifi] and the result is "|gps|wifi|". If all three were true, the result
        // would be "all".
        boolean all = true;
        List<String> containVal = new ArrayList<>();
        for (SettingItem item : packId) {
            if ((Boolean) item.second) {
                containVal.add(item.first);
            } else {
                all = false;
            }
        }

        if (all) {
            return "all";
        } else {
            // The leading and trailing pipes let LocationFlags match whole tokens such as "|gps|"
            // with contains. If every sensor is false, this yields "||".
            return "|" + TextUtils.join("|", containVal) + "|";
        }
    }

    /**
     * 通信を行う処理。
     *
     * @param context  [IN] Context
     * @param registId [IN] 保存する設定のキー
     * @param value    [IN] 上記キーに保存する値
     * @param items    [IN] 変更のあった設定
     * @param callback [IN] コールバック
     */
    private static void commitSetting(Context context, final String registId, final Object value, final List<SettingItem> items, PopinfoAsyncCallback<Boolean> callback) {
        // Dialog type 9 is kept in the static field so that onPostExecute can dismiss it after the
        // background work.
        showDialog(context, 9, true);
        new PAsyncTask<Object, Object, Boolean>(callback) {

            // Assigned on the background thread and read in onPostExecute to build the event
            // parameters.
            private List<SettingItem> changedItems;

            @Override
            protected Boolean doInBackground(Object... results) {
                try {
                    changedItems = buildChangedItems(context, items);
                    // If every item is filtered out, no request is sent but the result is still
                    // true, so the local value is saved and the SDK refreshed anyway.
                    if (changedItems.size() > 0) {
                        new SettingRequest(context, changedItems, true).send();
                    }
                    return true;
                } catch (IOException | JSONException e) {
                    PLog.e(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is dismissed before branching, so both success and failure close the
                // progress dialog.
                dismissDialog();
                if (result) {
                    // Only the location mode is a String; every other registId reaching here
                    // carries a Boolean, as its callers pass.
                    if (registId.equals("popinfo_location_mode")) {
                        PreferenceStore.putString(context, registId, (String) value);
                    } else {
                        PreferenceStore.putBoolean(context, registId, (Boolean) value);
                    }

                    List<PopinfoEventItem> evtParams = new ArrayList<>();
                    if (changedItems != null) {
                        for (SettingItem chg : changedItems) {
                            // Example: "wifi_enabled" becomes "wifiEnabled", and "push_enabled"
                            // becomes "pushEnabled".
                            String key = chg.first.replace("_enabled", "Enabled");
                            evtParams.add(new PopinfoEventItem(key, chg.second.toString()));
                        }
                    }
                    if (evtParams.size() > 0) {
                        String evtValue = EventTracking.buildValueList(evtParams);
                        EventTracking.addEventTracking2(context, "_update.status", evtValue);
                    }

                    // This scans the original items, not the filtered ones, and stops at the first
                    // true push, wifi or bluetooth item; location_enabled never starts services
                    // here.
                    boolean hasUsedServices = false;
                    for (SettingItem chk : items) {
                        if ((chk.first.equals("push_enabled"))
                                || (chk.first.equals("wifi_enabled"))
                                || (chk.first.equals("bluetooth_enabled"))) {
                            hasUsedServices = (Boolean) chk.second;
                            if (hasUsedServices) {
                                break;
                            }
                        }
                    }
                    if (hasUsedServices) {
                        ServiceStarter.start(context);
                    }

                    // The SDK is refreshed after every successful commit, whether or not services
                    // were started.
                    SdkManager.refresh(context);
                    callback.onResponse(true);
                } else {
                    // On failure, dialog type 10 is shown without being kept, and no local
                    // preference is changed.
                    showDialog(context, 10, false);
                    callback.onResponse(false);
                }
            }
        }.execute();
    }

    /**
     * アプリの === 情報取得・送信 === の間隔を設定する。
     *
     * @param context  [IN] Context
     * @param interval [IN] 間隔
     * @return true:処理実行 false:未実行
     */
    public static boolean setGetInfoInterval(Context context, int interval) {
        // Zero or a negative interval is rejected with false, and nothing is stored.
        if (interval > 0) {
            PreferenceStore.putString(context, "popinfo_getinfo_interval", String.valueOf(interval));
            return true;
        }
        return false;
    }

    /**
     * アプリの === 情報取得・送信 === の間隔を取得する。
     *
     * @param context [IN] Context
     * @return 間隔 取得できない場合は-1
     */
    public static int getGetInfoInterval(Context context) {
        // The interval is stored as a string, and the resource default applies when no value is
        // stored. A value that is not numeric makes the method return -1.
        String defaultVal = AppInfo.getResourceString(context, "popinfo_getinfo_interval_default");
        try {
            return Integer.parseInt(PreferenceStore.getString(context, "popinfo_getinfo_interval", defaultVal));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 位置情報の取得間隔を設定する。1〜999の範囲外の場合は5が設定される。
     *
     * @param context  Context
     * @param interval 間隔
     */
    public static void setLocationInterval(Context context, int interval) {
        // Example: 0 or 1000 are stored as "5", and 30 is stored as "30".
        String setVal = (interval <= 0) ? "5" : (interval > 999 ? "5" : String.valueOf(interval));
        PreferenceStore.putString(context, "popinfo_location_interval", setVal);
    }

    /**
     * メッセージの最大保存数設定
     *
     * @param context  Context
     * @param messages 最大値 0以下の場合1000が設定される。
     */
    public static void setMessagesNum(Context context, int messages) {
        // There is no upper bound; only zero or negative values fall back, so -3 is stored as
        // 1000.
        int intval = messages <= 0 ? 1000 : messages;
        PreferenceStore.putString(context, "popinfo_messages_num", String.valueOf(intval));
    }

    /**
     * 取得したエクスペリエンスの最大保存件数を取得
     *
     * @param context [IN] Context
     * @return 最大保存件数
     */
    public static int getMessagesNum(Context context) {
        // A value that cannot be parsed falls back to 1000, the same default that setMessagesNum
        // applies.
        String defaultVal = AppInfo.getResourceString(context, "popinfo_messages_num_default");
        try {
            return Integer.parseInt(PreferenceStore.getString(context, "popinfo_messages_num", defaultVal));
        } catch (NumberFormatException e) {
            return 1000;
        }
    }

    /**
     * イベントトラッキングを有効にする。
     *
     * @param context [IN] Context
     * @param enabled [IN] true:有効 false:無効
     */
    public static void setEventTracking(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, "popinfo_event_tracking_enabled", enabled);
        // The event send is rescheduled on every call, even when the value does not change.
        AlarmScheduler.scheduleEventSend(context);
    }

    /**
     * イベントトラッキングが有効かどうかを確認する。
     *
     * @param context [IN] Context
     * @return true:有効 false:無効
     */
    public static boolean isEventTrackingEnabled(Context context) {
        return PreferenceStore.getBoolean(context, "popinfo_event_tracking_enabled", true);
    }

    /**
     * 通知設定画面をオープンする。
     *
     * @param context COntext
     */
    public static void openNotificationSettings(Context context) {
        // 通知チャネルが使えない環境では何もしない
        if (!AppInfo.supportsNotificationChannels()) {
            // Where AppInfo reports no notification channel support, the call returns without
            // opening anything.
            return;
        }

        // Channelの詳細を表示する
        Intent settingIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        // When the current channel does not exist, the intent is replaced with the app-level
        // notification screen, so the channel id extra is added only for an existing channel.
        NotificationChannel fcc = nm.getNotificationChannel(NotificationChannelManager.getCurrentChannelId(context));
        if (fcc != null)
        {
            settingIntent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationChannelManager.getCurrentChannelId(context));
        } else {
            // 該当Channelがない場合は、アプリレベルの通知設定画面を開く
            settingIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        }

        // 共通
        settingIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Both intent variants carry the package name extra added just above.
        context.startActivity(settingIntent);

        return;
    }


    /**
     * The field is cleared even when the dialog is not showing, so a later call does nothing.
     */
    private static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = null;
    }

    /**
     * With a non-Activity context no dialog appears at all, but callers still invoke their
     * callbacks. retain decides whether the new dialog replaces the static field.
     */
    private static void showDialog(Context context, int type, boolean retain) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null) {
            if (retain) {
                dialog = DialogFactory.showDialog(activity, type);
            } else {
                DialogFactory.showDialog(activity, type);
            }
        }
    }

    /**
     * Message dialogs are never kept, so dismissDialog cannot close them.
     */
    private static void showMessageDialog(Context context, int type) {
        showDialog(context, type, false);
    }

    /**
     * LocationEnabled設定 保持用クラス
     */
    private static class LocationFlags {
        /**
         * Each flag is true only when the sensor is enabled both in the metadata and in the mode
         * string.
         */
        public boolean gpsEnabled;
        public boolean networkEnabled;
        public boolean wifiEnabled;
        public boolean bluetoothEnabled;

        /**
         * "all" turns on every sensor that the metadata allows. Other strings need pipe-delimited
         * tokens, so "gps" without pipes matches nothing.
         */
        public LocationFlags(Context context, String styleval) {
            if (styleval.equals("all")) {
                gpsEnabled = MetaDataConfig.usesGps(context);
                networkEnabled = MetaDataConfig.usesGps(context);
                wifiEnabled = MetaDataConfig.usesWifi(context);
                bluetoothEnabled = MetaDataConfig.usesBeacon(context);
            } else {
                gpsEnabled = MetaDataConfig.usesGps(context) && styleval.contains("|gps|");
                networkEnabled = MetaDataConfig.usesGps(context) && styleval.contains("|network|");
                wifiEnabled = MetaDataConfig.usesWifi(context)  && styleval.contains("|wifi|");
                bluetoothEnabled = MetaDataConfig.usesBeacon(context) && styleval.contains("|bluetooth|");
            }
        }

        /**
         * gps and network collapse into one location_enabled item whose value is true if either is
         * on in the target. Example: going from "|gps|" to "|network|" adds location_enabled=true
         * even though location stays on; buildChangedItems then drops it through isStatusChanged.
         */
        List<SettingItem> diffFrom(LocationFlags to) {
            List<SettingItem> mlen = new ArrayList<>();

            // GPSとNW(親カテゴリでLocationEnabledで設定される)
            if ((gpsEnabled != to.gpsEnabled) || (networkEnabled != to.networkEnabled)) {
                mlen.add(new SettingItem("location_enabled", to.gpsEnabled || to.networkEnabled));
            }
            if (wifiEnabled != to.wifiEnabled) {
                mlen.add(new SettingItem("wifi_enabled", to.wifiEnabled));
            }
            if (bluetoothEnabled != to.bluetoothEnabled) {
                mlen.add(new SettingItem("bluetooth_enabled", to.bluetoothEnabled));
            }

            return mlen;
        }
    }

}
