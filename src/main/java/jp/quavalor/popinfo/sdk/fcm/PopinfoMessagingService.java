/*
 * Firebase entry point that hands each received message to Popinfo.fcmMessageHandler, with no
 * filtering of its own.
 */
package jp.quavalor.popinfo.sdk.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jp.quavalor.popinfo.sdk.Popinfo;

public class PopinfoMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Popinfo.fcmMessageHandler(this, remoteMessage);
    }
}
