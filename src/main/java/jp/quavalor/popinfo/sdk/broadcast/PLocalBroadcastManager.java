/*
 * Holds one process-wide receiver for the SDK's callback broadcasts, which go through
 * LocalBroadcastManager on the application context. register replaces any earlier receiver, and
 * unregister removes it. sendBroadcast2 sends an action only while a receiver is held.
 */
package jp.quavalor.popinfo.sdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.quavalor.popinfo.sdk.common.PLog;

/**
 * ブロードキャスト管理シングルトンクラス
 */
public class PLocalBroadcastManager {

    /**
     * Created lazily under LOCK in getInstance, so concurrent first calls share one instance.
     */
    private static PLocalBroadcastManager instance;
    private static final Object LOCK = new Object();

    /**
     * The single receiver currently registered, or null when there is none.
     */
    private PLocalBroadcastReceiver receiver;

    private PLocalBroadcastManager() {
    }

    public static PLocalBroadcastManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PLocalBroadcastManager();
            }
            return instance;
        }
    }

    /**
     * ブロードキャストコールバックのアクションを登録する
     *
     * @param context  context
     * @param receiver レシーバー
     */
    public void register(Context context, PLocalBroadcastReceiver receiver) {

        // The receiver hears only these four actions, whatever action sendBroadcast2 is given.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onTokenRegistered");
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onGotPopinfoId");
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onOptInEnded");
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onOptInStarted");

        // The previous receiver is unregistered first so that at most one is registered. Passing
        // the same receiver again simply re-registers it.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this.receiver);
        }
        this.receiver = receiver;

        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this.receiver, filter);
    }

    /**
     * ブロードキャストコールバックの登録解除
     *
     * @param context context
     */
    public void unregister(Context context) {
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this.receiver);
        }
        this.receiver = null;
    }

    /**
     * ブロードキャスト送信(レシーバー登録時のみ)
     *
     * @param context context
     * @param action  アクション
     */
    public void sendBroadcast2(Context context, String action) {
        // When no receiver is registered, the action is dropped and never sent.
        if (receiver != null) {
            PLog.d("<PLocalBroadcastManager> sendBroadcast(): action=" + action);

            Intent intent = new Intent();
            intent.setAction(action);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
