/*
 * Base activity for message lists. While the activity exists, it listens for the SDK's list-update
 * broadcast and forwards each one to onMessageUpdated. At creation it reports whether the SDK is
 * initialized and has a popinfo ID.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import jp.quavalor.popinfo.sdk.manager.SdkManager;
import jp.quavalor.popinfo.sdk.manager.UserManager;

/**
 * メッセージ一覧画面の基底クラス。メッセージの保存を受けて onMessageUpdated を呼ぶ。
 */
public abstract class PopinfoBaseList extends Activity {

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMessageUpdated();
        }
    };

    /**
     * 画面の作成時に呼ばれる
     *
     * @param isSdkActive SDK が初期化済みで popinfo ID があるか
     */
    protected abstract void onInitialized(boolean isSdkActive);

    /** メッセージが追加された時に呼ばれる */
    protected abstract void onMessageUpdated();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before onInitialized runs, so updates sent during subclass setup still reach
        // onMessageUpdated. The receiver is not exported, so other apps cannot send it this
        // broadcast.
        ContextCompat.registerReceiver(this, updateReceiver,
                new IntentFilter("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        onInitialized(SdkManager.isInitialized(this) && UserManager.hasPopinfoId(this));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, since the receiver must not outlive the
        // activity.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
