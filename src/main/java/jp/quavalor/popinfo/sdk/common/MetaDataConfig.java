package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/** 属性情報を管理するクラスです。*/
public final class MetaDataConfig {

    /**
     * Cached for the life of the process from the first context passed in. isLocationSourceEnabled
     * also writes derived flags into it.
     */
    private static Bundle metaData;

    /**
     * アプリケーション内部で持っているBundleを返します。
     * 存在しなければ内部的に初期化します。
     */
    static Bundle getMetaData(Context context) {
        try {
            if (metaData == null) {
                ApplicationInfo ai =
                    context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                                        PackageManager.GET_META_DATA);
                // metaData is null when the manifest has no meta-data entries. An empty Bundle
                // makes every getter return its default.
                metaData = (ai.metaData == null) ? new Bundle() : ai.metaData;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // Once the fallback is set, metaData is non-null, so the lookup is not retried.
            metaData = new Bundle();
        }
        return metaData;
    }

    /**
     * メタデータからboolean値を取得します。
     * @param context コンテキスト
     * @param key キー
     * @return boolean値
     */
    public static boolean getMetaBoolean(Context context, String key) {
        Bundle meta = getMetaData(context);
        // A missing key gives false.
        return meta.getBoolean(key);
    }

    /**
     * メタデータからString値を取得します。
     * @param context コンテキスト
     * @param key キー
     * @return String値
     */
    public static String getMetaString(Context context, String key) {
        Bundle meta = getMetaData(context);
        return meta.getString(key);
    }

    /**
     * 許諾ダイアログなどを初期化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：許諾ダイアログを初期化しない / false：許諾ダイアログを初期化する
     */
    public static boolean isSkipInitAgreement(Context context) {
        Bundle meta = getMetaData(context);
        return meta.getBoolean("POPINFO_SKIP_INIT_AGREEMENT", true);
    }

    /**
     * プッシュ通知の許諾を経由するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：プッシュ通知の許諾を経由しない / false：プッシュ通知の許諾を経由する
     */
    public static boolean isSkipPushAgreement(Context context) {
        Bundle meta = getMetaData(context);
        return meta.getBoolean("POPINFO_SKIP_PUSH_AGREEMENT", false);
    }

    /**
     * 指定された位置情報取得手段が有効かどうかを返します。
     * @param context コンテキスト
     * @param source 位置情報取得手段の文字列
     * @return true：有効 / false：無効
     */
    private static boolean isLocationSourceEnabled(Context context, String source) {
        Bundle meta = getMetaData(context);

        // <meta-data android:name="POPINFO_LOCATION_SOURCES_<source>" android:value="true"/>の形式の場合はその値
        String enabledKey = "POPINFO_LOCATION_SOURCES_" + source;
        // An explicit per-source key wins. This includes results cached below, so each source is
        // parsed only once.
        if (meta.containsKey(enabledKey)) {
            return meta.getBoolean(enabledKey);
        }

        // <meta-data android:name="POPINFO_LOCATION_SOURCES" android:value="GPS,Wi-Fi" />の形式の場合のサポート
        // 上の形式が存在しない場合のみ見る
        String value = meta.getString("POPINFO_LOCATION_SOURCES");
        if (value != null) {
            // Matching is exact and case-sensitive with no trimming. "GPS, Wi-Fi" enables "GPS"
            // but not "Wi-Fi", because the second element is " Wi-Fi".
            String[] values = TextUtils.split(value, ",");
            for (String s : values) {
                if (s.equals(source)) {
                    // The result is written back into the shared bundle, so later calls take the
                    // containsKey branch.
                    meta.putBoolean(enabledKey, true);
                    return true;
                }
            }
        }

        // 見つからなかった場合はfalseを記録しておく
        meta.putBoolean(enabledKey, false);
        return false;
    }

    /**
     * ポップアップが有効かどうかを返します。
     * Android Q未満ではPOPINFO_USES_POPUP（既定値true）、Android Q以上ではPOPINFO_USES_POPUP_ANDROID_Q_OR_HIGHER（既定値false）を参照します。
     *
     * @param context コンテキスト
     * @return true：ポップアップ有効 / false：ポップアップ無効
     */
    public static boolean isPopupEnabled(Context context) {
        Bundle meta = getMetaData(context);
        boolean defaultValue = true;
        String key = "POPINFO_USES_POPUP";
        // From Android Q the key changes and the default flips to false.
        if (AppInfo.isQOrHigher()) {
            defaultValue = false;
            key = "POPINFO_USES_POPUP_ANDROID_Q_OR_HIGHER";
        }
        return meta.getBoolean(key, defaultValue);
    }

    /**
     * Push通知機能のみを有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：Push通知機能のみを有効化 / false：各機能ブロックを有効化
     */
    public static boolean usesPushOnly(Context context) {
        Bundle meta = getMetaData(context);
        return meta.getBoolean("POPINFO_USES_PUSH_ONLY", false);
    }

    /**
     * Push通知機能を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：Push通知機能を有効化する / false：Push通知機能を無効
     */
    public static boolean usesPush(Context context) {
        Bundle meta = getMetaData(context);
        return meta.getBoolean("POPINFO_USES_PUSH", true);
    }

    /**
     * イベントトラッキング機能を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：イベントトラッキング機能を有効化する / false：イベントトラッキング機能を無効
     */
    public static boolean usesEventTracking(Context context) {
        Bundle meta = getMetaData(context);
        return meta.getBoolean("POPINFO_USES_EVENT_TRACKING", true);
    }

    /**
     * 位置情報利用機能を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：位置情報利用機能を有効化する / false：位置連動機能を無効
     */
    public static boolean usesLocation(Context context) {
        return usesGps(context) || usesWifi(context) || usesBeacon(context);
    }

    /**
     * GPS位置情報を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：GPS位置情報を有効化する / false：GPS位置取得機能を無効
     */
    public static boolean usesGps(Context context) {
        Bundle meta = getMetaData(context);
        // The POPINFO_LOCATION_SOURCES list takes precedence over POPINFO_USES_LOCATION.
        if (meta.containsKey("POPINFO_LOCATION_SOURCES")) {
            return isLocationSourceEnabled(context, "GPS");
        } else if (meta.containsKey("POPINFO_USES_LOCATION")) {
            return meta.getBoolean("POPINFO_USES_LOCATION");
        } else {
            return false;
        }
    }
    /**
     * Wi-Fi 位置情報を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：Wi-Fi 位置情報を有効化する / false：Wi-Fi 位置取得機能を無効
     */
    public static boolean usesWifi(Context context) {
        Bundle meta = getMetaData(context);
        if (meta.containsKey("POPINFO_LOCATION_SOURCES")) {
            return isLocationSourceEnabled(context, "Wi-Fi");
        }

        // Without the list, this reads POPINFO_USES_WIFI, which defaults to false.
        return meta.getBoolean("POPINFO_USES_WIFI");
    }
    /**
     * Beacon 位置情報を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：Beacon 位置情報を有効化する / false：Beacon 位置取得機能を無効
     */
    public static boolean usesBeacon(Context context) {
        // iBeacon can be enabled only through the location source keys. There is no separate flag
        // for it.
        return isIBeaconEnabled(context);
    }

    /**
     * iBeaconを有効化するかを取得します。
     * @param context コンテキスト
     * @return true：iBeacon有効 / false：iBeacon無効
     */
    public static boolean isIBeaconEnabled(Context context) {
        return isLocationSourceEnabled(context, "iBeacon");
    }

    /**
     * アナリティクス機能を有効化するかのフラグを取得します。
     * @param context コンテキスト
     * @return true：アナリティクス機能を有効化する / false：アナリティクス機能を無効
     */
    public static boolean usesAnalytics(Context context) {
        return getMetaBoolean(context, "POPINFO_USES_ANALYTICS");
    }

    /**
     * ロックスクリーンへの表示可否のフラグを取得します。
     * @param context コンテキスト
     * @return true -> ロックスクリーンへの表示をする、false->しない
     */
    public static boolean showOnLockScreen(Context context) {
        return getMetaBoolean(context, "POPINFO_SHOW_ON_LOCKSCREEN");
    }

    /**
     * メッセージ一覧機能を使うかのフラグを取得します。
     * @param context コンテキスト
     * @return true：すべてのメッセージを通知する / false：詳細のあるメッセージだけを通知する
     */
    public static boolean usesMessageList(Context context) {
        return getMetaData(context).getBoolean("POPINFO_USES_MESSAGE_LIST", true);
    }

    /**
     * トリガーリストを使うかのフラグを取得します。
     * @param context コンテキスト
     * @return true：使う / false：使わない
     */
    public static boolean usesTriggerList(Context context) {
        return getMetaBoolean(context, "POPINFO_USES_TRIGGER_LIST");
    }

    /**
     * 追加のトリガーリストを使うかのフラグを取得します。
     * @param context コンテキスト
     * @return true：使う / false：使わない
     */
    public static boolean usesExtraTriggerList(Context context) {
        return getMetaBoolean(context, "POPINFO_USES_EXTRA_TRIGGER_LIST");
    }
}
