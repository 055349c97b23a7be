/*
 * Stores received push messages in the messages table of a lazily created singleton database and
 * answers queries on it. putItem turns a push payload into a row stamped with the current time,
 * then broadcasts a list update to this app's own package. query reads rows newest first into
 * PopinfoMessage objects, and findItem and getItem build on it. Read state is a 0/1 column that
 * getUnreadCount counts and setRead sets, and trim keeps only the newest rows by sent time.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

/**
 * 受信したメッセージを保存するデータベース(テーブル messages)
 */
public final class ItemStore extends SQLiteOpenHelper {

    private static ItemStore instance;

    private ItemStore(Context context) {
        super(context, "popinfo_messages.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new ItemStore(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the push id; sent is the time the message was stored, in epoch milliseconds.
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, title TEXT, message TEXT, icon TEXT,"
                + " sent INTEGER NOT NULL, read INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * プッシュのペイロードをメッセージとして保存し、一覧の更新を通知する。
     * title がない場合は本文をタイトルにする。同じ id のメッセージがあれば何もしない。
     */
    public static void putItem(Context context, Bundle payload) {
        String message = payload.getString("message");
        String title = payload.getString("title");
        ContentValues cv = new ContentValues();
        // Long.parseLong throws NumberFormatException when the id is missing or not a number, and
        // nothing is stored then.
        cv.put("_id", Long.parseLong(payload.getString("id")));
        cv.put("title", title != null ? title : message);
        cv.put("message", message);
        cv.put("icon", payload.getString("icon"));
        // sent is the time of storing, not a time from the payload, so the list order follows
        // arrival.
        cv.put("sent", System.currentTimeMillis());
        // CONFLICT_IGNORE leaves an existing row with the same _id untouched, but the broadcast
        // below is still sent.
        getDatabase(context).insertWithOnConflict("messages", null, cv, SQLiteDatabase.CONFLICT_IGNORE);

        Intent intent = new Intent("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST");
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * @return メッセージの本文。ない場合は null
     */
    public static String getItem(Context context, long id) {
        PopinfoMessage message = findItem(context, String.valueOf(id));
        return message == null ? null : message.message;
    }

    /**
     * @return id のメッセージ。ない場合や id が数字でない場合は null
     */
    public static PopinfoMessage findItem(Context context, String itemId) {
        try {
            // The id is parsed and printed again, so "007" becomes "7" and matches _id 7. A
            // non-number throws and gives null.
            List<PopinfoMessage> list = query(context, "_id = ?", new String[]{String.valueOf(Long.parseLong(itemId))});
            return list.isEmpty() ? null : list.get(0);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 条件に合うメッセージを新しい順に返す
     */
    public static List<PopinfoMessage> query(Context context, String selection, String[] args) {
        List<PopinfoMessage> list = new ArrayList<>();
        // Null columns select every column, which the PopinfoMessage constructor relies on. A null
        // selection returns every message.
        Cursor cursor = getDatabase(context).query("messages", null, selection, args, null, null, "sent DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new PopinfoMessage(cursor));
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    public static int getUnreadCount(Context context) {
        // Rows count as unread until setRead runs, because the read column defaults to 0.
        return (int) DatabaseUtils.queryNumEntries(getDatabase(context), "messages", "read = 0");
    }

    public static void setRead(Context context, long id) {
        ContentValues cv = new ContentValues();
        cv.put("read", 1);
        // An unknown id updates no row, and this is not reported.
        getDatabase(context).update("messages", cv, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 新しい順に max 件を残し、古いメッセージを削除する
     */
    public static void trim(Context context, int max) {
        // Example: with 5 messages and max 3, the two oldest by sent are deleted. max 0 deletes
        // all, and a negative max deletes none, since SQLite treats a negative LIMIT as no limit.
        getDatabase(context).execSQL("DELETE FROM messages WHERE _id NOT IN"
                + " (SELECT _id FROM messages ORDER BY sent DESC LIMIT ?)", new Object[]{max});
    }
}
