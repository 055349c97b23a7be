/*
 * Decides in two layers whether beacon scanning can run. isBluetoothEnabled checks the app
 * metadata and the user's location mode for "bluetooth". resolveEnabled adds the device state,
 * which means an enabled adapter and the fine location permission. isScanEnabled combines both,
 * and the scan interval is fixed at one minute.
 */
package jp.quavalor.popinfo.sdk.sensor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;

/**
 * Bluetooth(iBeacon)の状態
 */
public final class BluetoothScanHelper {

    /** 設定上、Beacon の利用が有効か */
    public static boolean isBluetoothEnabled(Context context) {
        return MetaDataConfig.usesBeacon(context) && LocationHelper.isSourceEnabled(context, "bluetooth");
    }

    /** 設定が有効で、端末でも Bluetooth を使えるか */
    public static boolean isBluetoothAvailable(Context context) {
        return isBluetoothEnabled(context) && resolveEnabled(context, true);
    }

    /**
     * 要求された値を、Bluetooth と権限の状態で実際に使える値にする
     */
    public static boolean resolveEnabled(Context context, boolean enabled) {
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth gives a null manager or adapter, which yields false.
        BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
        return enabled && adapter != null && adapter.isEnabled() && LocationHelper.hasPermission(context);
    }

    public static boolean isScanEnabled(Context context) {
        return isBluetoothAvailable(context);
    }

    /** スキャン間隔(ミリ秒) */
    public static long getScanInterval(Context context) {
        return 60000L;
    }
}
