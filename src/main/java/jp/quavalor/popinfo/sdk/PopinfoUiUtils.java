package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.manager.NotificationHelper;
import jp.quavalor.popinfo.sdk.manager.PopinfoSettings;

/**
 * SDK の画面を開くためのクラス
 */
public final class PopinfoUiUtils {

    /**
     * マニフェストにある PopinfoMessageView のサブクラス。なければ PopinfoMessageView。
     */
    private static Class<?> getMessageViewClass(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                Class<?> cls = Class.forName(info.name);
                if (PopinfoMessageView.class.isAssignableFrom(cls)) {
                    return cls;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            PLog.e(e);
        }
        return PopinfoMessageView.class;
    }

    /**
     * メッセージ画面を開く
     *
     * @param id メッセージID
     */
    public static void showMessageView(Context context, long id) {
        Intent intent = new Intent(context, getMessageViewClass(context));
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 通知の設定画面を開く */
    public static void showPopinfoSettings(Activity activity) {
        PopinfoSettings.openNotificationSettings(activity);
    }

    /** セグメントは通知の設定画面で設定する */
    public static void showSegmentSettings(Activity activity) {
        showPopinfoSettings(activity);
    }

    /**
     * 通知タップで開く画面(アプリのメイン画面)に戻り、この画面を閉じる
     */
    public static void goToMainActivity(Activity activity) {
        Intent intent = new Intent(activity, ConditionUtil.getMessageActivityClass(activity));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** 通知を消す */
    public static void clearNotification(Context context) {
        NotificationHelper.cancelDefault(context);
    }

    /** メッセージID の通知を消す */
    public static void clearNotification(Context context, long id) {
        NotificationHelper.cancel2(context, id);
    }
}
