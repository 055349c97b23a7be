/*
 * Turns one push payload, given as an intent of string extras, into user-visible output. It
 * normalises line breaks and records a receive event. It then continues only if push is enabled,
 * the user is registered, and either a message list is used or the message has details. In that
 * case it flags the list for refresh, drops repeated ids, and shows an optional popup plus a
 * notification. A notification built by ConditionUtil takes precedence; NotificationHelper's
 * builder is the fallback.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import jp.quavalor.popinfo.sdk.PopinfoService;
import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.database.EventTracking;

public final class MessagingManager {

    public static void processMessage(Context context, Intent intent) {
        PLog.i("<PMessagingManager> onMessage()");
        if( PLog.isDebugSdk(context) )
            for(String key : intent.getExtras().keySet()){
                PLog.v(key + ": " + intent.getExtras().get(key));
            }

        // normalize line breaks in string extras
        Bundle b = intent.getExtras();
        // Only String extras are rewritten, so "a\r\nb" becomes "a\nb"; values of other types stay
        // as they are.
        for (String k : b.keySet()) {
            Object bValue = b.get(k);
            if (bValue instanceof String) {
                String vl = (String) bValue;
                intent.putExtra(k, vl.replace("\r\n", "\n"));
            }
        }

        String id = intent.getStringExtra("id");
        // A payload without an id is dropped before any event is recorded.
        if (intent.getStringExtra("id") == null) return;

        // Logged for every payload that has an id, including duplicates and payloads filtered out
        // below.
        EventTracking.addEventTracking2(context, "_push.receive", EventTracking.buildValue("id", id));

        // Boolean.valueOf is true only for "true" in any letter case; a missing has_detail gives
        // false.
        boolean hasDetail = Boolean.valueOf(intent.getStringExtra("has_detail"));
        if( PreferenceStore.isPushEnabled(context) && PreferenceStore.isUserRegistered(context) &&
            ( MetaDataConfig.usesMessageList(context) || hasDetail) ) {
            PreferenceStore.setNeedsRefreshList(context, true);
            Intent _intent;
            // The UPDATE_LIST broadcast is restricted to this app's package and is sent even for a
            // duplicate id.
            _intent = new Intent("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST");
            _intent.setPackage(context.getPackageName());
            context.sendBroadcast(_intent);
            // Recent ids are kept as one tab-delimited string that starts with a tab, defaulting
            // to a lone tab. Searching for tab+id+tab stops one id matching inside another: id 23
            // does not match a stored "\t123\t".
            String recentMessageIds = PreferenceStore.getString(context, "popinfo_recent_messages", "\t");
            if(recentMessageIds.indexOf("\t"+id+"\t") < 0) {
                PLog.toast(context, "message received");
                String messageId = "\t" + id + recentMessageIds;
                // New ids go at the front, so trimming to 1024 characters drops the oldest. For
                // example, stored "\t123\t" and id 45 give "\t45\t123\t".
                if (messageId.length() > 1024) {
                    messageId = messageId.substring(0, 1024);
                }
                PreferenceStore.putString(context, "popinfo_recent_messages", messageId);

                if( hasDetail ) {
                    _intent = new Intent();
                    _intent.setAction("jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET");
                    _intent.putExtras(intent.getExtras());
                    AppInfo.dispatchIntent(context, _intent);
                }

                String message = AppInfo.formatMessage(intent.getStringExtra("message"));
                Intent popupIntent = null;
                // The popup needs three checks: the manifest switch, the stored popup preference
                // and ConditionUtil's check on the message text. popupIntent is built even when
                // the app is in the foreground, because it is reused below as the notification's
                // overlay intent.
                if( MetaDataConfig.isPopupEnabled(context)
                    && PreferenceStore.getBoolean(context, "popinfo_popup_enabled")
                        && ConditionUtil.shouldShowPopup(context, message) ){
                    Class popupActivityClass = ConditionUtil.getPopupActivityClass(context);
                    if (popupActivityClass != null) {
                        popupIntent = new Intent(context, popupActivityClass);
                        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        popupIntent.putExtras(intent.getExtras());
                        // ignore Popup Intent if the application is running.
                        if( !AppInfo.isAppInForeground(context) )
                            context.startActivity(popupIntent);
                    }
                }

                Intent activityIntent = new Intent(context, ConditionUtil.getMessageActivityClass(context));
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.putExtra("id", id);
                activityIntent.putExtra("src", "_notification");

                // Tapping the notification starts PopinfoService with the message activity intent
                // and the original payload, rather than opening the activity directly.
                Intent popinfoIntent = new Intent(context, PopinfoService.class);
                popinfoIntent.setAction( "jp.quavalor.popinfo.sdk.intent.START_ACTIVITY" );
                popinfoIntent.addCategory( "_notification" );
                popinfoIntent.putExtra( "activity", activityIntent );
                popinfoIntent.putExtra( "payload", intent );

                int requestId;
                // requestId is the last five characters of the id parsed as an int: "1234567"
                // gives 34567 and "42" gives 42. The id must be numeric or parseInt throws. Ids
                // that share their last five digits share a request code.
                if (id.length() > 5) {
                    requestId = Integer.parseInt(id.substring(id.length() - 5));
                } else {
                    requestId = Integer.parseInt(id);
                }
                PendingIntent pendingIntent;
                // Above API 18, an existing pending intent with the same request code is cancelled
                // and replaced; on older releases its extras are updated in place.
                if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 )
                    pendingIntent = PendingIntent.getService(context, requestId, popinfoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                else
                    pendingIntent = PendingIntent.getService(context, requestId, popinfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = ConditionUtil.createCustomNotification( context,
                                id ,
                                message,
                                intent.getStringExtra("icon"),
                                pendingIntent);
                // A null result from ConditionUtil means no custom notification, so the default
                // one is built on the current channel id.
                if( notification == null ) {
                    PendingIntent overlayIntent = null;
                    // If the app is in the foreground and a popup was prepared, the popup activity
                    // becomes the overlay. Otherwise, on Android Q or later with heads-up
                    // persistence enabled, an empty intent is wrapped instead. In every other case
                    // the overlay stays null.
                    if (popupIntent != null && AppInfo.isAppInForeground(context)) {
                        overlayIntent = PendingIntent.getActivity(context,
                                0,
                                popupIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                    } else if( AppInfo.isQOrHigher() && PopinfoSettingUtils.isHeadsUpPersistenceEnabled(context) ){
                        overlayIntent = PendingIntent.getActivity(context,
                                0,
                                new Intent(),
                                PendingIntent.FLAG_CANCEL_CURRENT);
                    }

                    notification = NotificationHelper.buildNotification(context,
                            message,
                            intent.getStringExtra("badge"),
                            pendingIntent,
                            intent.getStringExtra("icon"),
                            NotificationChannelManager.getCurrentChannelId(context),
                            overlayIntent);

                }

                // notify2 receives the id together with the notification; ConditionUtil is told
                // about the message only after the notification is posted.
                NotificationHelper.notify2(context, notification, id);
                ConditionUtil.notifyMessageReceived(context, intent);

            } else {
                PLog.w( "Ignoring duplicate message (id: " + id + ")" );
            }
        }
    }
}
