/*
 * Builds SDK notifications with NotificationCompat and posts or cancels them under the fixed tag
 * "popinfo" through a NotificationManager kept in a static field. buildNotification reads resource
 * and preference flags to pick the icon, large icon, badge number, sound and vibration, and
 * notify2 posts the result under an ID derived from a string. IDs are 0 unless the
 * multiple-notification boolean resource is set, in which case the last five characters of the
 * value are parsed as the ID, so a post and a cancel only meet when their values give the same
 * number.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.File;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;

/**
 * Builds and manages notifications for the popinfo SDK.
 */
public final class NotificationHelper {

    /**
     * Filled by the first getNotificationManager call and reused afterwards, whatever context
     * later callers pass.
     */
    private static NotificationManager notificationManager2;


    /** building Notification **/
    public static Notification buildNotification(final Context context,
                                                 final String message, final String title, final PendingIntent actionIntent,
                                                 final String iconImageUrl, final String suffix,
                                                 final PendingIntent fullScreenIntent) {

        // suffix is passed as the channel ID; the title shown is the app name, not the title
        // argument, which is only used below as a badge number.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, suffix);
        builder.setTicker(message);
        builder.setContentText(message);
        builder.setContentTitle(AppInfo.getAppName(context));
        builder.setSmallIcon(getIconResId(context));

        // The cached remote icon is attached only when popups are disabled and the app is in the
        // background; loadLargeIcon may return null, leaving no large icon.
        if (!MetaDataConfig.isPopupEnabled(context)
                && !AppInfo.isAppInForeground(context)) {
            builder.setLargeIcon(loadLargeIcon(context, iconImageUrl));
        }

        if (title != null && TextUtils.isDigitsOnly(title)) {
            builder.setNumber(Integer.parseInt(title));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bstyle = new NotificationCompat.BigTextStyle();
            bstyle.bigText(message);
            builder.setStyle(bstyle);
        }
        // Sound and vibration each need the device to be out of silent mode and their own
        // preference flag to be set.
        if (!AppInfo.isSilentMode(context)
                && PreferenceStore.getBoolean(context, "popinfo_sound_enabled") ) {
            builder.setSound(Uri.parse(getSoundUri(context)));
        }

        if (!AppInfo.isSilentMode(context)
                && PreferenceStore.getBoolean(context, "popinfo_vibration_enabled")) {
            builder.setVibrate(getVibrationPattern(context));
        }

        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(actionIntent);

        // 全画面表示用のIntentが指定されていれば設定する。
        if (fullScreenIntent != null) {
            // true asks for high-priority handling of the full-screen intent.
            builder.setFullScreenIntent(fullScreenIntent, true);
        }

        return builder.build();
    }

    /**
     * Returns null when the icon for the URL is not cached or the file cannot be decoded;
     * otherwise scales the bitmap to the system large-icon width and height without filtering.
     */
    private static Bitmap loadLargeIcon(final Context context, final String url) {

        File imagefile = context.getFileStreamPath(AppInfo.getIconFileName(url));
        if (!AppInfo.isIconCached(context, url)) {
            return null;
        }
        Bitmap orgbitmap = BitmapFactory.decodeFile(imagefile.getPath());
        if (orgbitmap == null) {
            return null;
        }
        Resources res = context.getResources();
        final int lrgi_width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
        final int lrgi_height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
        Bitmap bitmap = Bitmap.createScaledBitmap(orgbitmap, lrgi_width, lrgi_height, false);


        return bitmap;
    }

    /**
     * Item 0 always maps to ID 0, which is also the single shared slot used when multiple
     * notifications are disabled.
     */
    public static void cancelDefault(final Context context) {
        cancel2(context, 0L);
    }


    public static void cancel2(final Context context, final long itemId) {
        getNotificationManager(context).cancel("popinfo", notificationId(context, itemId));
    }


    public static void notify2(final Context context, final Notification notification,
                               final String title) {
        getNotificationManager(context).notify("popinfo", toNotificationId(context, title), notification);
    }


    private static int notificationId(final Context context, final long itemId) {
        return toNotificationId(context, String.valueOf(itemId));
    }

    /**
     * Example with multiple notifications enabled: "1234567" keeps "34567" and gives 34567, "42"
     * gives 42, "abc" fails to parse and gives 0; an empty value gives 0 in every case.
     */
    private static int toNotificationId(final Context context, final String value) {

        if (TextUtils.isEmpty(value) || !isMultipleEnabled(context)) {
            // 複数通知を使わない場合はIDを0に固定
            return 0;
        }

        try {
            return Integer.valueOf(value.length() > 5 ? value.substring(value.length() - 5) : value);
        } catch (NumberFormatException ex) {
            return 0;
        }

    }


    /**
     * 通知のサウンドの取得。
     *
     */
    public static String getSoundUri(final Context context) {

        final int resid = AppInfo.getResourceId(context, "popinfo_alarm", "raw");

        // The URI refers to the raw resource by its numeric ID inside this package.
        return "android.resource://" + context.getPackageName() + "/" + resid;

    }

    public static long[] getVibrationPattern(final Context context) {

        int[] pattern = context.getResources().getIntArray(
                AppInfo.getResourceId(context, "popinfo_vibration_pattern", "array"));


        // setVibrate takes long values, so each int duration from the array resource is widened
        // one by one.
        long[] res = new long[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            res[i] = pattern[i];
        }

        return res;

    }

    /**
     * Returns the popinfo_notification_customize_enabled boolean resource as it is.
     */
    public static boolean isChannelCreationDisabled(final Context context) {
        return AppInfo.getBooleanResource(context, "popinfo_notification_customize_enabled");
    }

    public static boolean isMultipleEnabled(final Context context) {
        return AppInfo.getBooleanResource(context, "popinfo_notification_multiple_enabled");
    }

    private static NotificationManager getNotificationManager(final Context context) {
        if (notificationManager2 != null) {
            return notificationManager2;
        }
        notificationManager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager2;
    }

    /**
     * 通知アイコンのリソースIDを取得。
     *
     */
    private static int getIconResId(final Context context) {

        int iconResId = AppInfo.getResourceId(context, "popinfo_notification_icon", "drawable");
        // A lookup result of 0 means no app-supplied icon, so the SDK default is used instead.
        if (iconResId != 0) {
            return iconResId;
        }

        return AppInfo.getDefaultIconResId(context);
    }

}
