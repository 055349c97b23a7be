package jp.quavalor.popinfo.sdk;

import android.content.Context;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.manager.PopinfoSettings;

/**
 * アプリから SDK の設定を変更・参照するためのクラス
 */
public final class PopinfoSettingUtils {

    public static boolean isPushEnabled(Context context) {
        return PopinfoSettings.isPushEnabled(context);
    }

    /**
     * Push 通知の有効状態を変更してサーバーに送る。結果は callback に渡される。
     */
    public static void setPushEnabled(Context context, boolean enabled, PopinfoAsyncCallback<Boolean> callback) {
        PopinfoSettings.setPushEnabled(context, enabled, callback);
    }

    public static void setPopupEnabled(Context context, boolean enabled) {
        PopinfoSettings.setPopupEnabled(context, enabled);
    }

    public static void setShowOnLockScreenEnabled(Context context, boolean enabled) {
        PopinfoSettings.setShowOnLockscreen(context, enabled);
    }

    public static boolean isHeadsUpPersistenceEnabled(Context context) {
        return PopinfoSettings.isHeadsUpPersistenceEnabled(context);
    }
}
