package com.torlaza.notification;

import android.content.Context;
import android.database.Cursor;

import com.torlaza.util.ReleaseDateChecker;

import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.manager.AsyncQueries;

/**
 * Unread count for the news badge: only messages the news list shows (sent after the release
 * date) count.
 */
public class UnreadBadge {

    public static void fetchUnreadCount(Context context, PopinfoAsyncCallback<Integer> callback) {
        AsyncQueries.fetchUnreadCountAsync(context, new PopinfoCallbackWrapper(callback, context));
    }

    public static int countUnread(Context context) {
        int count = 0;
        Cursor cursor = PopinfoUtils.getPopinfoMessageCursor(context);
        while (cursor.moveToNext()) {
            if (cursor.getLong(cursor.getColumnIndex("read")) == 0
                    && ReleaseDateChecker.isAfterCutoff(cursor.getLong(cursor.getColumnIndex("sent")))) {
                count++;
            }
        }
        cursor.close();
        return count;
    }
}
