package jp.quavalor.popinfo.sdk.data;

import android.database.Cursor;

/**
 * 保存済みのメッセージ( SQLiteCursor -> PopinfoMessage )
 */
public class PopinfoMessage {

    public long id;
    public String title;
    /** 受信日時(ミリ秒) */
    public long sentTime;
    public String message;

    /**
     * Reads the current row of a query on the messages table that selects every column.
     */
    public PopinfoMessage(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        sentTime = cursor.getLong(cursor.getColumnIndex("sent"));
        message = cursor.getString(cursor.getColumnIndex("message"));
    }
}
