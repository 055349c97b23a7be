package jp.quavalor.popinfo.sdk.callback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;

import jp.quavalor.popinfo.sdk.PopinfoList;

/**
 * SDK からアプリへのコールバック。
 * <p>アプリはこのクラスを継承し、マニフェストのメタデータ POPINFO_CALLBACK_CLASS にそのクラス名を指定する。
 * SDK は引数なしのコンストラクタでそのクラスを生成する。既定の実装は何もしない。
 */
public class PopinfoBaseCallback {

    /** popinfo ID を取得した時 */
    public void onGotPopinfoId(Context context, String id) {
    }

    /** トークンを popinfo ID に登録した時。id は popinfo ID */
    public void onTokenRegistered(Context context, String id) {
    }

    /**
     * 通知がタップされた時
     *
     * @return true: SDK が intent の画面を開く / false: アプリが処理する
     */
    public boolean onInfoTapAction(Context context, long popId, String url, Intent intent) {
        return true;
    }

    /**
     * 通知を表示する時
     *
     * @return アプリが作った通知。null の場合は SDK が通知を作る
     */
    public Notification onNotificaitonAppeared(Context context, String publicTitle, String text, Bitmap iconBitMap, PendingIntent pendingIntent) {
        return null;
    }

    /** プッシュメッセージを受信した時 */
    public void onReceivedPushMessage(Context context, Intent receivedIntent) {
    }

    /** 位置情報を取得した時 */
    public void onUpdateLocation(Context context, Location location) {
    }

    /** 通知タップで開く画面 */
    public Class<?> updateMessageActivity(Context context) {
        return PopinfoList.class;
    }

    /** ポップアップの画面。null の場合はポップアップを表示しない */
    public Class<?> updatePopupActivity(Context context) {
        return null;
    }

    /** iBeacon の領域に入った時 */
    public void onFindIBeaconDeviceIn(Context context, String uuid, int major, int minor, int rssi) {
    }

    /** 利用許諾の確認を開始した時 */
    public void onOptInStarted(Context context) {
    }

    /** 利用許諾の確認を終了した時 */
    public void onOptInEnded(Context context, boolean isLogin, boolean isPermission) {
    }

    /**
     * ポップアップを表示する前
     *
     * @return true: 表示する / false: 表示しない
     */
    public boolean onPopupViewAppeared(Context context, String url) {
        return true;
    }
}
