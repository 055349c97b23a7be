package jp.quavalor.popinfo.sdk;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastManager;
import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastReceiver;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.database.EventTracking;
import jp.quavalor.popinfo.sdk.fcm.FcmHandler;
import jp.quavalor.popinfo.sdk.manager.BroadcastManager;
import jp.quavalor.popinfo.sdk.manager.SdkManager;

/**
 * SDK main component.
 * Provides interface to set up and run SDK.
 */
public final class Popinfo {
    /**
     * Static entry points only; never instantiated.
     */
    private Popinfo() {
    }

    /**
     * Get popinfo_id.
     *
     * @param context Context
     * @return String popinfo_id
     */
    public static String getPopinfoId(Context context) {
        return PreferenceStore.getPopinfoId(context);
    }

    /**
     * Get token.
     *
     * @param context Context
     * @return String token
     */
    public static String getToken(Context context) {
        return PreferenceStore.getToken(context);
    }

    /**
     * Get user_id.
     *
     * @param context Context
     * @return String user_id
     */
    public static String getUserId(Context context) {
        return SdkManager.getUserId(context);
    }

    /**
     * Get version code as PUSH SDK.<br>
     *
     * @return int Version code
     */
    public static int getVersionCode() {
        // Kept in step with getVersionName: 6.1.0 gives 610.
        return 610;
    }

    /**
     * Get version name as PUSH SDK.<br>
     *
     * @return String Version string
     */
    public static String getVersionName() {
        // The format uses the default locale, so the digits follow that locale's formatting.
        return String.format("%d.%d.%d",
                Integer.valueOf(6),
                Integer.valueOf(1),
                Integer.valueOf(0));
    }

    /**
     * Handles a message received from FCM.
     *
     * @param context Context
     * @param message Received FCM message
     */
    public static void fcmMessageHandler(Context context, RemoteMessage message) {
        // Delegates directly; the handler owns all parsing of the message.
        FcmHandler.handleFcmMessage(context, message);
    }

    /**
     * Initialize SDK system.
     *
     * @param application Application
     */
    public static void init(Application application) {
        // The manager is initialised before the SDK's own receiver is registered, and both receive
        // the Application.
        SdkManager.init(application);
        BroadcastManager.registerReceiver(application);
    }

    /**
     * Register receiver by client
     *
     * @param context  Context
     * @param receiver Broadcast Receiver
     */
    public static void registerReceiver(Context context, PLocalBroadcastReceiver receiver) {
        // Pair this with unregisterReceiver, which takes only the context and no receiver.
        PLocalBroadcastManager.getInstance().register(context, receiver);
    }

    /**
     * Set token.
     *
     * @param context      Context
     * @param instanceId   [String] token
     */
    public static void setToken(Context context, String instanceId) {
        SdkManager.setToken(context, instanceId);
    }

    /**
     * Start SDK system.
     *
     * @param context Context
     */
    public static void start(Context context) {
        SdkManager.start(context);
    }

    /**
     * Track event via Popinfo system.
     *
     * @param context   Context
     * @param eventType Event type
     * @param item      Event parameter
     * @return result of the tracking request
     */
    public static boolean trackEvent(Context context, String eventType, List<PopinfoEventItem> item) {
        // Returns whatever EventTracking reports for this request.
        return EventTracking.trackEvent(context, eventType, item);
    }

    /**
     * UnRegister receiver by client
     *
     * @param context Context
     */
    public static void unregisterReceiver(Context context) {
        PLocalBroadcastManager.getInstance().unregister(context);
    }

}
