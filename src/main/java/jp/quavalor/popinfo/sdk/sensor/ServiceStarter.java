/*
 * Requests the whitelist download as a background action when Wi-Fi or Bluetooth scanning is
 * currently usable, and does nothing otherwise.
 */
package jp.quavalor.popinfo.sdk.sensor;

import android.content.Context;

import jp.quavalor.popinfo.sdk.common.AppInfo;

/**
 * 設定で有効になった機能の処理を始める
 */
public final class ServiceStarter {

    /**
     * Wi-Fi か Bluetooth のスキャンが使える場合、照合に使うホワイトリストを取得する
     */
    public static void start(Context context) {
        if (WifiScanHelper.isScanEnabled(context) || BluetoothScanHelper.isScanEnabled(context)) {
            AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        }
    }
}
