package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.List;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import jp.quavalor.popinfo.sdk.manager.ItemStore;

/**
 * 保存済みメッセージを参照するためのクラス
 */
public final class PopinfoUtils {

    /**
     * メッセージ一覧のカーソル(列 _id, title, sent, read、新しい順)。閉じるのは呼び出し側。
     */
    public static Cursor getPopinfoMessageCursor(Context context) {
        return ItemStore.getDatabase(context).query("messages",
                new String[]{"_id", "title", "sent", "read"}, null, null, null, null, "sent DESC");
    }

    /**
     * @return id のメッセージ。ない場合は null
     */
    public static PopinfoMessage getPopinfoMessage(Context context, long id) {
        return ItemStore.findItem(context, String.valueOf(id));
    }

    /** すべてのメッセージ(新しい順) */
    public static List<PopinfoMessage> getPopinfoMessages(Context context) {
        return ItemStore.query(context, null, null);
    }

    /** メッセージを既読にする */
    public static void updateReadFlag(Context context, long id) {
        ItemStore.setRead(context, id);
    }

    /**
     * 保存済みのアイコン画像を表示する。なければアプリのアイコンを表示する。
     */
    public static void setIcon(Context context, ImageView imageView, String icon) {
        if (AppInfo.isIconCached(context, icon)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(context.getFileStreamPath(AppInfo.getIconFileName(icon)).getPath()));
        } else {
            imageView.setImageResource(AppInfo.getDefaultIconResId(context));
        }
    }
}
