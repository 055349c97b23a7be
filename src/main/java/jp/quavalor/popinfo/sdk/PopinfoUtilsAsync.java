package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.text.TextUtils;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.manager.ItemStore;
import jp.quavalor.popinfo.sdk.manager.PAsyncTask;
import jp.quavalor.popinfo.sdk.manager.PopinfoSettings;
import jp.quavalor.popinfo.sdk.manager.SdkManager;

/**
 * メッセージの非同期処理
 */
public final class PopinfoUtilsAsync {

    /**
     * 保存済みメッセージを最大保存件数までに整理する。
     * popinfo ID がないか未初期化の場合は、すぐに false を渡す。
     */
    public static void updateMessages(final Context context, PopinfoAsyncCallback<Boolean> callback) {
        if (TextUtils.isEmpty(Popinfo.getPopinfoId(context)) || !SdkManager.isInitialized(context)) {
            callback.onResponse(false);
            return;
        }
        new PAsyncTask<Object, Object, Boolean>(callback) {
            @Override
            protected Boolean doInBackground(Object... params) {
                ItemStore.trim(context, PopinfoSettings.getMessagesNum(context));
                return true;
            }
        }.execute();
    }
}
