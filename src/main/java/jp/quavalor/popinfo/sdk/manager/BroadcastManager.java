/*
 * Registers one PopinfoReceiver on the application for a set of broadcast actions chosen from the
 * app's metadata configuration. Wi-Fi scan results, Bluetooth adapter state changes and the SDK
 * synchronize action are added only when Wi-Fi, iBeacon or GPS use is configured, while the
 * install-referrer action is always added. Each call registers a new receiver instance.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import jp.quavalor.popinfo.sdk.PopinfoReceiver;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;

/** BroadcastRecieverの登録を行います。
 */
public class BroadcastManager {

  // Broadcast_recieverの登録。
  public static void registerReceiver(Application app) {
    PLog.d("<BROADCAST_DBG> [PopinfoBroadcastManager] onCreate()");
    IntentFilter filter = new IntentFilter();
    if (MetaDataConfig.usesWifi(app)) {
      PLog.i("<BROADCAST_DBG> [PopinfoBroadcastManager] Add filter: android.net.wifi.SCAN_RESULTS");
      filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }
    if (MetaDataConfig.isIBeaconEnabled(app)) {
      PLog.i("<BROADCAST_DBG> [PopinfoBroadcastManager] Add filter: android.bluetooth.adapter.action.STATE_CHANGED");
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

    }
    if (MetaDataConfig.usesGps(app)) {
      PLog.i("<BROADCAST_DBG> [PopinfoBroadcastManager] Add filter: jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE");
      filter.addAction("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE");
    }
    PLog.i("<BROADCAST_DBG> [PopinfoBroadcastManager] Add filter: com.android.vending.INSTALL_REFERRER");
    filter.addAction("com.android.vending.INSTALL_REFERRER");

    // With no optional feature configured, the filter still holds the install-referrer action, so
    // registration always has at least one action.
    app.registerReceiver(new PopinfoReceiver(), filter);
    PLog.i("<BROADCAST_DBG> [PopinfoBroadcastManager] Register receiver.");

  }
}
