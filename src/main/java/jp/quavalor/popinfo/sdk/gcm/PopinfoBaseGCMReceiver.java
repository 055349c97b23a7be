/*
 * Broadcast receiver for the GCM path. It forwards the received intent unchanged through
 * AppInfo.dispatchIntent, but only when the intent is non-null, POPINFO_USES_GCM metadata is true
 * and push is enabled; otherwise the broadcast is ignored.
 */
package jp.quavalor.popinfo.sdk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;

public class PopinfoBaseGCMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent == null ) return;
        if( !MetaDataConfig.getMetaBoolean(context, "POPINFO_USES_GCM") ) return;
        if( !MetaDataConfig.usesPush(context) ) return;

        PLog.d( "<PopinfoBaseGCMReceiver> Received!! action="+intent.getAction() );
        AppInfo.dispatchIntent(context, intent);
    }
}
