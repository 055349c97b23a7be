/*
 * Completion callback for a Popinfo message refresh; it ignores the Boolean result. Once the
 * update ends, it looks up the target message by id, clears its notification and hands it to
 * PopinfoRouter.
 */
package com.torlaza.util;

import android.content.Context;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

final class MessageCallback extends PopinfoAsyncCallback<Boolean> {
  final Context context;
  final long messageId;

  MessageCallback(Context context, long messageId) {
    super();

    this.context = context;
    this.messageId = messageId;
  }

  @Override
  public void onResponse(Boolean result) {
    PopinfoMessage message = PopinfoUtils.getPopinfoMessage(context, messageId);
    // If the message is not found after the refresh, routing stops here and the notification is
    // left in place.
    if (null == message) {
      Logger.logMessage("Failed to get message from Popinfo server. messageID: " + messageId);

      return;
    }

    PopinfoUiUtils.clearNotification(context, messageId);

    PopinfoRouter.routeMessage(context, message);
  }
}
