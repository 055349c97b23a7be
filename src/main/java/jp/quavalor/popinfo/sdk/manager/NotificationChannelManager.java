/*
 * Manages the app's notification channels under three fixed ids: a legacy id, a "new" id used
 * before Android Q, and a separate id for Q and later. Channels are built from resource strings
 * (name, description, importance) and stored preferences (sound, vibration). A channel the system
 * already has is reused instead of rebuilt. migrateChannels moves Q-or-later devices onto the Q
 * channel by deleting the other two. The create and update paths return early when
 * NotificationHelper reports channel creation disabled; the lookup and delete paths do not check
 * this.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.text.TextUtils;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;

public final class NotificationChannelManager {

    /**
     * Legacy id, read by getChannelId and hasChannel. No method here creates a channel under it;
     * migrateChannels deletes it.
     */
    private static final String CHANNEL_ID = "popinfo_notification";
    /**
     * Id used on Android Q or later, built by buildQChannel.
     */
    private static final String CHANNEL_ID_Q_OR_HIGHER = "popinfo_notification_q_or_higher";
    /**
     * Resource key for the importance; on Android Q or later the Q variant below is read instead.
     */
    private static final String MANIFEST_KEY_IMPORTANCE = "popinfo_notification_channel_importance";
    private static final String MANIFEST_KEY_IMPORTANCE_Q_OR_HIGHER = "popinfo_notification_channel_importance_q_or_higher";
    private static final String MANIFEST_KEY_NAME = "popinfo_notification_channel_name";
    private static final String MANIFEST_KEY_DESC = "popinfo_notification_channel_desc";
    /**
     * Id that createChannel registers; getCurrentChannelId returns it below Android Q.
     */
    private static final String CHANNEL_ID_NEW = "popinfo_notification_new";

    /**
     * Registers the pre-Q channel under CHANNEL_ID_NEW. If the system already has that channel,
     * the existing object is passed back unchanged.
     */
    public static void createChannel(Context context) {
        if(NotificationHelper.isChannelCreationDisabled(context)) {
            return;
        }

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(getOrBuildChannel(context));
    }

    /**
     * With sound disabled, the channel gets a null sound and stays silent. Otherwise it uses
     * NotificationHelper.getSoundUri with sonification content type. The usage is ALARM when the
     * popinfo_notification_use_alarm_audio_signal boolean resource is true, and NOTIFICATION
     * otherwise.
     */
    private static void applySound(Context context, NotificationChannel channel, boolean enableSound) {
        if(!enableSound) {
            channel.setSound((Uri)null, (AudioAttributes) null);
            return;
        }

        AudioAttributes.Builder audioAttributes =
                (new AudioAttributes.Builder())
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        if(AppInfo.getBooleanResource(context, "popinfo_notification_use_alarm_audio_signal")) {
            audioAttributes.setUsage(AudioAttributes.USAGE_ALARM);
        } else {
            audioAttributes.setUsage(AudioAttributes.USAGE_NOTIFICATION);
        }
        channel.setSound(Uri.parse(NotificationHelper.getSoundUri(context)), audioAttributes.build());
    }

    /**
     * Only the description is re-applied. The existing CHANNEL_ID_NEW channel, or a freshly built
     * one, gets the current resource text and is registered again, which Android treats as an
     * update for an existing channel.
     */
    public static void updateChannelDescription(Context context) {
        if(NotificationHelper.isChannelCreationDisabled(context)) {
            return;
        }

        NotificationChannel notificationChannel =
                getOrBuildChannel(context);
        notificationChannel.setDescription(getChannelDescription(context));
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(notificationChannel);
    }

    /**
     * Turning vibration off also clears the pattern, so none stays on the channel.
     */
    private static void applyVibration(Context context, NotificationChannel channel, boolean vibrateEnabled) {
        if(vibrateEnabled) {
            channel.enableVibration(true);
            channel.setVibrationPattern(NotificationHelper.getVibrationPattern(context));
        } else {
            channel.enableVibration(false);
            channel.setVibrationPattern((long[])null);
        }
    }

    /**
     * Checks the legacy CHANNEL_ID only; channels under CHANNEL_ID_NEW or the Q id are not seen
     * here.
     */
    public static boolean hasChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.getNotificationChannel(getChannelId(context)) != null;
    }

    /**
     * Deletes only when the channel is present, so calling this on a device without the legacy
     * channel does nothing.
     */
    public static void deleteChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.getNotificationChannel(getChannelId(context)) != null) {
            notificationManager.deleteNotificationChannel(getChannelId(context));
        }
    }

    /**
     * Same presence check as deleteChannel, for CHANNEL_ID_NEW.
     */
    public static void deleteNewChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.getNotificationChannel(getNewChannelId(context)) != null) {
            notificationManager.deleteNotificationChannel(getNewChannelId(context));
        }
    }

    /**
     * The context is ignored; each id getter here returns a constant.
     */
    public static String getChannelId(Context context) {
        return CHANNEL_ID;
    }

    public static String getNewChannelId(Context context) {
        return CHANNEL_ID_NEW;
    }

    /**
     * Returns the id notifications post to: the Q id on Android Q or later, otherwise
     * CHANNEL_ID_NEW. These match the ids that migrateChannels and createChannel register.
     */
    public static String getCurrentChannelId(Context context) {
        if (AppInfo.isQOrHigher()) {
            return CHANNEL_ID_Q_OR_HIGHER;
        } else {
            return CHANNEL_ID_NEW;
        }
    }

    /**
     * Does nothing below Android Q. On Q or later it first removes both older channels, then
     * creates the Q channel or, if the system has it already, refreshes only its description.
     * Repeated calls therefore only rewrite the description.
     */
    public static void migrateChannels(Context context) {
        if (!AppInfo.isQOrHigher()) {
            return;
        }

        deleteChannel(context);
        deleteNewChannel(context);

        if (!hasQChannel(context)) {
            createQChannel(context);
        } else {
            updateQChannel(context);
        }
    }

    /**
     * If the Q channel already exists, the existing object is registered again as it is.
     */
    public static void createQChannel(Context context) {
        if (NotificationHelper.isChannelCreationDisabled(context)) {
            return;
        }

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(getOrBuildQChannel(context));
    }

    /**
     * Description-only refresh of the Q channel, mirroring updateChannelDescription.
     */
    public static void updateQChannel(Context context) {
        if(NotificationHelper.isChannelCreationDisabled(context)) {
            return;
        }

        NotificationChannel notificationChannel =
                getOrBuildQChannel(context);
        notificationChannel.setDescription(getChannelDescription(context));
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(notificationChannel);
    }

    public static void deleteQChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.getNotificationChannel(getQChannelId(context)) != null) {
            notificationManager.deleteNotificationChannel(getQChannelId(context));
        }
    }

    public static boolean hasQChannel(Context context) {
        return ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(getQChannelId(context)) != null;
    }

    public static String getQChannelId(Context context) {
        return CHANNEL_ID_Q_OR_HIGHER;
    }

    /**
     * Builds the pre-Q channel without registering it. Android does not let an app change
     * importance, sound or vibration on an existing channel, so preference changes made after
     * creation do not reach the channel through this path.
     */
    private static NotificationChannel buildChannel(Context context) {
        NotificationChannel notificationChannel =
                new NotificationChannel(
                        NotificationChannelManager.getNewChannelId(context),
                        getChannelName(context),
                        getImportance(context));

        // An empty or missing description leaves the channel's description unset.
        if(!TextUtils.isEmpty(getChannelDescription(context))) {
            notificationChannel.setDescription(getChannelDescription(context));
        }

        // Full content shows on the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        applyVibration( context,
                        notificationChannel,
                        PreferenceStore.getBoolean(context, "popinfo_vibration_enabled") );
        applySound(context,
                notificationChannel,
                PreferenceStore.getBoolean(context, "popinfo_sound_enabled"));
        notificationChannel.setShowBadge(true);
        return notificationChannel;
    }

    /**
     * Returns the system's existing CHANNEL_ID_NEW channel if there is one, which keeps its stored
     * settings. Only otherwise is a new channel built from current resources and preferences.
     */
    private static NotificationChannel getOrBuildChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel =
                notificationManager.getNotificationChannel(NotificationChannelManager.getNewChannelId(context));
        if (channel == null) {
            channel = buildChannel(context);
        }

        return channel;
    }

    /**
     * 4 and 3 are NotificationManager.IMPORTANCE_HIGH and IMPORTANCE_DEFAULT, so Q-or-later
     * channels default to the higher level.
     */
    private static int getDefaultImportance(Context context) {
        int defaultImportance;
        if( AppInfo.isQOrHigher() )
            defaultImportance = 4;
        else
            defaultImportance = 3;

        return defaultImportance;
    }

    /**
     * The key is chosen by OS level, so the same build code reads different resources on Q or
     * later.
     */
    private static String getImportanceSetting(Context context) {
        String importanceKey = MANIFEST_KEY_IMPORTANCE;
        if( AppInfo.isQOrHigher() ) {
            importanceKey = MANIFEST_KEY_IMPORTANCE_Q_OR_HIGHER;
        }

        return AppInfo.getResourceString(context, importanceKey);
    }

    /**
     * Falls back to the default when the resource is empty, not an integer, or outside
     * IMPORTANCE_NONE..IMPORTANCE_MAX (0..5). For example, "5" is kept, while "7" and "high" both
     * give 4 on Q or later and 3 before.
     */
    private static int getImportance(Context context) {
        String importanceSetting = getImportanceSetting(context);
        if (TextUtils.isEmpty(importanceSetting)) {
            return getDefaultImportance(context);
        }

        try {
            int importance = Integer.valueOf(importanceSetting);
            if (importance < NotificationManager.IMPORTANCE_NONE
                    || importance > NotificationManager.IMPORTANCE_MAX) {

                importance = getDefaultImportance(context);
            }

            return importance;
        } catch (NumberFormatException ex) {
            return getDefaultImportance(context);
        }
    }

    /**
     * An empty name, or one longer than 40 characters, becomes "Info": a 41-character name is
     * replaced, a 40-character one is kept.
     */
    private static String getChannelName(Context context) {
        String result =
                AppInfo.getResourceString(context, MANIFEST_KEY_NAME);

        // default channel name
        if(TextUtils.isEmpty(result) || result.length() > 40) {
            result = "Info";
        } else {
            result = AppInfo.getResourceString(context, MANIFEST_KEY_NAME);
        }

        return result;
    }

    private static String getChannelDescription(Context context) {
        return AppInfo.getResourceString(context, MANIFEST_KEY_DESC);
    }

    /**
     * Q counterpart of getOrBuildChannel: an existing Q channel is reused, otherwise one is built.
     */
    private static NotificationChannel getOrBuildQChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel =
                notificationManager.getNotificationChannel(NotificationChannelManager.getQChannelId(context));
        if (channel == null) {
            channel = buildQChannel(context);
        }

        return channel;
    }

    /**
     * Uses the same settings as buildChannel but under the Q id. Its importance comes from the Q
     * resource key on Android Q or later, because getImportance picks the key by OS level.
     */
    private static NotificationChannel buildQChannel(Context context) {
        NotificationChannel notificationChannel =
                new NotificationChannel(
                        NotificationChannelManager.getQChannelId(context),
                        getChannelName(context),
                        getImportance(context));

        if(!TextUtils.isEmpty(getChannelDescription(context))) {
            notificationChannel.setDescription(getChannelDescription(context));
        }

        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        applyVibration( context,
                notificationChannel,
                PreferenceStore.getBoolean(context, "popinfo_vibration_enabled") );
        applySound(context,
                notificationChannel,
                PreferenceStore.getBoolean(context, "popinfo_sound_enabled"));
        notificationChannel.setShowBadge(true);
        return notificationChannel;
    }

}
