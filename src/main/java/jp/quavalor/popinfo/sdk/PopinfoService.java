package jp.quavalor.popinfo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.database.EventTracking;

/**
 * 通知のタップを受けるサービス。タップを記録し、アプリのコールバックが許せば extra "activity" の画面を開く。
 */
public class PopinfoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "jp.quavalor.popinfo.sdk.intent.START_ACTIVITY".equals(intent.getAction())) {
            Intent activityIntent = intent.getParcelableExtra("activity");
            Intent payload = intent.getParcelableExtra("payload");
            String id = payload.getStringExtra("id");
            EventTracking.addEventTracking2(this, "_push.open", EventTracking.buildValue("id", id));
            if (ConditionUtil.onInfoTapAction(this, Long.parseLong(id), payload.getStringExtra("url"), activityIntent)) {
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(activityIntent);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
