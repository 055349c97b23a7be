package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.PLog;

/**
 * SDK のアラームと端末のブロードキャストを受け、PopinfoJobService に渡す
 */
public class PopinfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.d("<PopinfoReceiver> Received!! action=" + intent.getAction());
        AppInfo.dispatchIntent(context, intent);
    }
}
