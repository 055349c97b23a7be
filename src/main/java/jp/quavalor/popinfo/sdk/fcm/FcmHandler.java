/*
 * Moves Firebase messages into the SDK in two hops. handleFcmMessage filters an incoming
 * RemoteMessage and re-dispatches it whole inside an intent. relayIntent later flattens that
 * message's data map into string extras for MessagingManager.processMessage.
 */
package jp.quavalor.popinfo.sdk.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.manager.MessagingManager;

public final class FcmHandler {

    /**
     * Drops the message when push is off in manifest metadata, when the GCM path is selected
     * instead, or when the data map is empty. A payload that carries no data entries therefore
     * never reaches the SDK.
     */
    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
        PLog.i("<FCMHandler> fcmMessageHandler(): Received!!");
        if (!MetaDataConfig.usesPush(context)) {
            PLog.w("<FCMHandler> fcmMessageHandler(): popinfo PUSH Notification is unused. Check the AndroidManifest.xml (POPINFO_USES_PUSH = false)");
            return;
        }
        if (MetaDataConfig.getMetaBoolean(context, "POPINFO_USES_GCM")) {
            PLog.w("<FCMHandler> fcmMessageHandler(): popinfo uses GCM. Check the AndroidManifest.xml (POPINFO_USES_GCM = true)");
            return;
        }
        if (remoteMessage.getData().size() <= 0) {
            PLog.w("<PopinfoMessagingService> fcmMessageHandler(): FCM payload size 0.");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("jp.quavalor.popinfo.sdk.intent.FCM_MESSAGE_RECEIVED");
        intent.putExtra("remotemessage", remoteMessage);
        AppInfo.dispatchIntent(context, intent);
    }

    public static void relayIntent(Context context, Intent intent) {
        PLog.i("FCM message received");
        // Reads the key that handleFcmMessage wrote; only the data map is forwarded, one string
        // extra per entry.
        RemoteMessage remoteMessage = intent.getParcelableExtra("remotemessage");
        Map<String, String> data = remoteMessage.getData();
        Intent relayIntent = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            relayIntent.putExtra(entry.getKey(), entry.getValue());
        }
        MessagingManager.processMessage(context, relayIntent);
    }
}
