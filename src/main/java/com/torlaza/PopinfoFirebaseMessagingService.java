/*
 * Passes each Firebase message to the popinfo SDK handler and gives each new Firebase token to the
 * SDK through Popinfo.setToken.
 */
package com.torlaza;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jp.quavalor.popinfo.sdk.Popinfo;

public class PopinfoFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Popinfo.fcmMessageHandler(this , remoteMessage);

    }

    @Override
    public void onNewToken(String token) {
        Popinfo.setToken(this,token);
    }
}
