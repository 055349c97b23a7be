/*
 * Wraps an SDK async callback. Whatever count the SDK reports, the wrapped callback receives the
 * unread count computed locally by UnreadBadge.countUnread instead.
 */
package com.torlaza.notification;

import android.content.Context;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

final class PopinfoCallbackWrapper extends PopinfoAsyncCallback<Integer> {

    final PopinfoAsyncCallback callback;
    final Context context;

    PopinfoCallbackWrapper(PopinfoAsyncCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(Integer value) {

        callback.onResponse(UnreadBadge.countUnread(context));
    }
}
