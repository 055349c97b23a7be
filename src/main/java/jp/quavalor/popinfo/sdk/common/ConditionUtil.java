/*
 * Routes SDK events to the app. Each notify or apply method calls the matching method on a lazily
 * created PopinfoBaseCallback, and the opt-in, ID and token events also send a local broadcast
 * with a callback action. The callback instance is created once and then shared for the life of
 * the process. The class also holds the in-app hooks that decide whether to query and retry and
 * that build the HTML, plus the common event value.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastManager;
import jp.quavalor.popinfo.sdk.callback.PopinfoBaseCallback;
import jp.quavalor.popinfo.sdk.manager.NotificationHelper;
import jp.quavalor.popinfo.sdk.manager.UserManager;

/**
 * SDK の処理をアプリのコールバック(PopinfoBaseCallback)とローカルブロードキャストに伝えるクラス
 */
public final class ConditionUtil {

    /**
     * Null until first use, and set only inside the synchronized getCallback.
     */
    private static PopinfoBaseCallback callback;

    /**
     * メタデータ POPINFO_CALLBACK_CLASS のクラスを一度だけ生成する。指定がないか生成できない場合は既定の実装を使う。
     */
    private static synchronized PopinfoBaseCallback getCallback(Context context) {
        if (callback == null) {
            String className = MetaDataConfig.getMetaString(context, "POPINFO_CALLBACK_CLASS");
            try {
                // When the meta-data value is missing, Class.forName also throws. So absence, an
                // unknown class, a class of the wrong type or one with no accessible no-arg
                // constructor all fall back to the default callback.
                callback = (PopinfoBaseCallback) Class.forName(className).newInstance();
            } catch (Exception e) {
                PLog.w("<ConditionUtil> callback class not available: " + className);
                callback = new PopinfoBaseCallback();
            }
        }
        return callback;
    }

    public static void prepareInitAgreement(Context context) {
        getCallback(context).onOptInStarted(context);
        PLocalBroadcastManager.getInstance().sendBroadcast2(context, "jp.quavalor.popinfo.sdk.callback.onOptInStarted");
    }

    public static void completeLocationAgreement(Context context) {
        // isLogin is whether a popinfo ID exists, and isPermission is the stored location-enabled
        // flag.
        getCallback(context).onOptInEnded(context, UserManager.hasPopinfoId(context),
                PreferenceStore.isLocationUpdateEnabled(context));
        PLocalBroadcastManager.getInstance().sendBroadcast2(context, "jp.quavalor.popinfo.sdk.callback.onOptInEnded");
    }

    public static void applyActivatedId(Context context, String id) {
        getCallback(context).onGotPopinfoId(context, id);
        PLocalBroadcastManager.getInstance().sendBroadcast2(context, "jp.quavalor.popinfo.sdk.callback.onGotPopinfoId");
    }

    /**
     * トークンを登録した popinfo ID をユーザーIDとして保存し、アプリに伝える
     */
    public static void applyUserId(Context context, String id) {
        // Saved before the callback and broadcast, so receivers can already read it.
        PreferenceStore.putString(context, "popinfo_user_id", id);
        getCallback(context).onTokenRegistered(context, id);
        PLocalBroadcastManager.getInstance().sendBroadcast2(context, "jp.quavalor.popinfo.sdk.callback.onTokenRegistered");
    }

    public static void notifyMessageReceived(Context context, Intent intent) {
        getCallback(context).onReceivedPushMessage(context, intent);
    }

    public static void notifyLocationUpdated(Context context, Location location) {
        getCallback(context).onUpdateLocation(context, location);
    }

    public static boolean onInfoTapAction(Context context, long popId, String url, Intent intent) {
        return getCallback(context).onInfoTapAction(context, popId, url, intent);
    }

    public static Class<?> getMessageActivityClass(Context context) {
        return getCallback(context).updateMessageActivity(context);
    }

    public static Class<?> getPopupActivityClass(Context context) {
        return getCallback(context).updatePopupActivity(context);
    }

    public static boolean shouldShowPopup(Context context, String message) {
        return getCallback(context).onPopupViewAppeared(context, message);
    }

    /**
     * 通知のカスタマイズが有効な場合だけアプリに通知を作らせる。null の場合は SDK が作る。
     */
    public static Notification createCustomNotification(Context context, String id, String message,
                                                        String icon, PendingIntent pendingIntent) {
        // Returns null, leaving the SDK to build the notification, unless NotificationHelper
        // reports that channel creation is disabled.
        if (!NotificationHelper.isChannelCreationDisabled(context)) {
            return null;
        }
        Bitmap bitmap = null;
        // The icon bitmap is passed only when an earlier download cached it; otherwise the app
        // gets null.
        if (AppInfo.isIconCached(context, icon)) {
            bitmap = BitmapFactory.decodeFile(context.getFileStreamPath(AppInfo.getIconFileName(icon)).getPath());
        }
        // The app name is passed as the public title.
        return getCallback(context).onNotificaitonAppeared(context, AppInfo.getAppName(context), message, bitmap, pendingIntent);
    }

    /**
     * 表示条件の一致をサーバーに問い合わせるか。インアプリ自身が記録するイベント(_inapp.*)では問い合わせない。
     */
    public static boolean shouldRequest(Context context, String eventTrigger, List<String> categoryList) {
        // Only the trigger name decides the result: for example, "_inapp.shown" returns false and
        // "purchase" returns true.
        return !eventTrigger.startsWith("_inapp.");
    }

    /**
     * 問い合わせを再試行するか。アプリが前面にある間だけ再試行する。
     */
    public static boolean shouldRetry(Context context, String eventTrigger, List<String> categoryList, int retryCount) {
        // Foreground state comes from ActivityState, so this returns false until that has been
        // registered.
        return AppInfo.isAppInForeground(context);
    }

    /**
     * サーバーが返したスクリプトを実行するインアプリ用の HTML を作る
     */
    public static String buildInappHtml(Context context, String script, String eventTrigger, String category) {
        // The trigger and category are HTML-encoded because they sit inside double-quoted
        // attributes.
        return "<html><head><meta charset=\"utf-8\"></head><body data-trigger=\""
                + TextUtils.htmlEncode(eventTrigger) + "\" data-category=\"" + TextUtils.htmlEncode(category)
                + "\"><script>" + script + "</script></body></html>";
    }

    /**
     * すべてのイベントに付ける値(アプリのバージョン)
     */
    public static String getCommonEventValue(Context context) {
        // The version is URI-encoded: for example, "1.2 beta" gives pAppVer=1.2%20beta. An unknown
        // package gives pAppVer= with an empty value.
        return "pAppVer=" + Uri.encode(AppInfo.getAppVersion(context));
    }
}
