/*
 * Static helpers over the app's package, resources, audio state and OS level, plus routing of SDK
 * actions to PopinfoJobService. Resource lookups resolve by name in the app's own package and
 * return 0, null or false when the name is absent.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import jp.quavalor.popinfo.sdk.PopinfoJobService;

/**
 * アプリの情報とリソースを参照するクラス
 */
public final class AppInfo {

    /**
     * SDK のアクションを PopinfoJobService で実行する
     */
    public static void dispatchIntent(Context context, Intent intent) {
        PopinfoJobService.enqueueWorkStart(context, intent);
    }

    public static void sendAction(Context context, String action) {
        // Wraps the action in a bare Intent with no extras before dispatching it.
        dispatchIntent(context, new Intent(action));
    }

    /** null のメッセージは空文字にする */
    public static String formatMessage(String message) {
        return message == null ? "" : message;
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version instead of an exception.
            return "";
        }
    }

    public static int getDefaultIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    /**
     * 名前からリソースIDを取得する。見つからない場合は 0。
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 名前から文字列リソースを取得する。見つからない場合は null。
     */
    public static String getResourceString(Context context, String name) {
        int id = getResourceId(context, name, "string");
        return id == 0 ? null : context.getString(id);
    }

    public static String getFormattedResourceString(Context context, String name, Object[] args) {
        // The named string must exist; args fill its format placeholders.
        return context.getString(getResourceId(context, name, "string"), args);
    }

    /**
     * 名前から bool リソースを取得する。見つからない場合は false。
     */
    public static boolean getBooleanResource(Context context, String name) {
        int id = getResourceId(context, name, "bool");
        return id != 0 && context.getResources().getBoolean(id);
    }

    /** アイコン画像を保存するファイル名 */
    public static String getIconFileName(String url) {
        // String.valueOf turns a null URL into a fixed name, and the hex hash maps the same URL
        // text to the same file every time. For example, a negative hash prints as eight hex
        // digits.
        return "popinfo_icon_" + Integer.toHexString(String.valueOf(url).hashCode());
    }

    public static boolean isIconCached(Context context, String url) {
        // The null check comes first because getIconFileName would still produce a file name for
        // null.
        return url != null && context.getFileStreamPath(getIconFileName(url)).exists();
    }

    public static boolean isAppInForeground(Context context) {
        ActivityState state = ActivityState.getInstance();
        // Before ActivityState.register has run, the app counts as not in the foreground.
        return state != null && state.isForeground();
    }

    /** マナーモード(サイレント・バイブ)かどうか */
    public static boolean isSilentMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both silent mode and vibrate mode count as silent.
        return am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static boolean isQOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean supportsNotificationChannels() {
        // Notification channels exist from Android 8.0 (API 26).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
