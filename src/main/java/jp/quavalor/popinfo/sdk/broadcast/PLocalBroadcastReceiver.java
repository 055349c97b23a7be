package jp.quavalor.popinfo.sdk.broadcast;

import android.content.BroadcastReceiver;

/**
 * SDK のコールバックアクション(jp.quavalor.popinfo.sdk.callback.*)を受けるアプリのレシーバー。
 * Popinfo.registerReceiver で登録する。
 */
public abstract class PLocalBroadcastReceiver extends BroadcastReceiver {
}
