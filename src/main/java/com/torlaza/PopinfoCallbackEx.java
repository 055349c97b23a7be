package com.torlaza;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.PasscodeActivity;
import com.torlaza.Activity.PopinfoPopupEx;
import com.torlaza.PushOpen.PushOpenConverterKt;
import com.torlaza.PushOpen.PushOpen;
import com.torlaza.PushOpen.PushOpenWorker;
import com.torlaza.api.ApiClient;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;
import com.torlaza.util.PopinfoRouter;
import com.torlaza.util.PreferenceStore;

import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;
import jp.quavalor.popinfo.sdk.callback.PopinfoBaseCallback;

/**
 * Popinfo SDK callback. It stores the token, routes taps, builds notifications and names the
 * message and popup activities.
 */
public class PopinfoCallbackEx extends PopinfoBaseCallback {

    public PopinfoCallbackEx() {

    }

    @Override
    public void onGotPopinfoId(Context context, String id) {

    }

    @Override
    public void onTokenRegistered(Context context, String deviceToken) {
        PreferenceStore.setPopinfoId(deviceToken, context);
        // The token is always stored, but server push registration runs only when ApiClient.debug
        // is true.
        if (ApiClient.debug == false)
            return;

        boolean isPushEnabled = PopinfoSettingUtils.isPushEnabled(context);
        String lastFourNum =  AppUtils.getCardMemberNo();
        String customerCode = AppUtils.getCusNoFromCookie();
        String refreshedToken = PreferenceStore.getRegistrationId(context.getApplicationContext());
        // "2" when push is enabled in the SDK settings, otherwise "1".
        String notificationStatus = "1";
        if (isPushEnabled ) {
            notificationStatus = "2";
        }

        Logger.logMessage(
                String.format("[push notification param debug]\n" +
                "customerCode: %s\n" +
                "popinfoId:%s\n" +
                "refreshedToken:%s\n" +
                "notificationStatus:%s\n" +
                "lastfournum:%s", customerCode, deviceToken, refreshedToken, notificationStatus, lastFourNum));

        ApiClient.registerPush(customerCode, lastFourNum, refreshedToken, deviceToken, notificationStatus, context.getApplicationContext());
    }

    public static void sendPushOpen(long popId) {
        PushOpen push = PushOpenConverterKt.convertToPushOpen(UrlManager.getInstance().getListener(), Long.toString(popId));
        PushOpenWorker.Companion.enqueue(push);
    }

    @Override
    public boolean onInfoTapAction(Context context, long popId, String url, Intent intent) {

        PopinfoApplicationEx instance = PopinfoApplicationEx.getInstance();
        // The open event is sent at once if the flag is shown. Otherwise, with auto-login on, the
        // id is held in pendingPush for later.
        if (PopinfoFlag.getInstance().isShown()) {
            sendPushOpen(popId);
        } else if (PreferenceStore.getAutoLoginFlag(context)) {
            instance.pendingPush = true;
            instance.pendingPushId = popId;
        }

        // Clearing passcodeRequested stops the lifecycle tracker from deferring the popup for this
        // tap.
        instance.clearPasscodeRequest();
        PasscodeActivity passcodeActivity = instance.getPasscodeActivity();
        // With no passcode screen, messages update against the current activity, or against the
        // given context when there is none.
        if (passcodeActivity == null) {
            Context activty;
            activty = instance.getCurrentActivity()==null? context : instance.getCurrentActivity();

                PopinfoRouter.updateMessages(activty,popId);

        } else {
            // With the passcode screen up, the update waits for the passcode success handler.
            AppUtils.bringAppTaskToFront(context);
            passcodeActivity.setOnSuccessListener(new PasscodeSuccessHandler(this,instance,popId));
        }
        return false;
    }

    @Override
    public Notification onNotificaitonAppeared(Context context, String publicTitle, String text, Bitmap iconBitMap, PendingIntent pendingIntent) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "CHANNEL_ID");
        mBuilder.setSmallIcon(R.drawable.popinfo_notification_icon);
        mBuilder.setContentText(text);
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        if (iconBitMap != null) {
            mBuilder.setLargeIcon(iconBitMap);
        }
        NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android 8.0 (API 26). Creating an existing channel again is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("CHANNEL_ID", "Channel human readable title", importance);
            notifManager.createNotificationChannel(mChannel);
        } else {
            mBuilder.setDefaults(-1);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }

        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        // Fixed id 0, so each notification replaces the previous one.
        mNotificationManager.notify(0, mBuilder.build());

        return null;
    }

    @Override
    public void onReceivedPushMessage(Context context, Intent receivedIntent) {
    }

    @Override
    public void onUpdateLocation(Context context, Location location) {

    }

    @Override
    public Class<?> updateMessageActivity(Context context) {
        return Main2Activity.class;
    }

    @Override
    public Class<?> updatePopupActivity(Context context) {
        return PopinfoPopupEx.class;
    }

    @Override
    public void onFindIBeaconDeviceIn(Context context, String uuid, int major, int minor, int rssi) {

    }

    @Override
    public void onOptInStarted(Context context) {
    }

    @Override
    public void onOptInEnded(Context context, boolean isLogin, boolean isPermission) {

    }

    @Override
    public boolean onPopupViewAppeared(Context context, String url) {
        return super.onPopupViewAppeared(context, url);
    }
}
