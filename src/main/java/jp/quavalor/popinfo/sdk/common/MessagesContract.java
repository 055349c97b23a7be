/*
 * Builds the per-app content URI for messages, using the host app's package name plus .popinfo as
 * the provider authority.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 各種参照用のプロパティを保持するクラスです。
 */
public final class MessagesContract implements BaseColumns {

    /** メッセージ */
    public static Uri getMessagesUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".popinfo/" + "messages");
    }

}
