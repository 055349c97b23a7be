/*
 * Stores events waiting to be sent in one SQLite table with an auto-increment id, a name, an
 * optional value and a timestamp. A single shared helper per process opens the database. The
 * static add and delete helpers catch SQLiteException and log it instead of passing it on.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 送信前のイベントを保存するデータベース(テーブル events)
 */
public final class EventDbHelper extends SQLiteOpenHelper {

    private static EventDbHelper instance;

    private EventDbHelper(Context context) {
        super(context, "popinfo_events.db", null, 1);
    }

    public static synchronized EventDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to an
            // activity.
            instance = new EventDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT NOT NULL, value TEXT, timestamp INTEGER NOT NULL)");
    }

    /**
     * At version 1 there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * イベントを1件保存する
     *
     * @return 保存できた場合 true
     */
    public static boolean addEvent(Context context, String name, String value, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("value", value);
        cv.put("timestamp", timestamp);
        try {
            // insert reports failure as -1, and an SQLiteException also yields false, so the
            // result only tells whether a row was written.
            return getInstance(context).getWritableDatabase().insert("events", null, cv) != -1;
        } catch (SQLiteException e) {
            PLog.e(e);
            return false;
        }
    }

    /**
     * イベントを削除する
     *
     * @param whereClause 削除条件。null の場合はすべて削除する
     * @param whereArgs 削除条件の ? に入る値
     */
    public static void deleteEvents(Context context, String whereClause, String... whereArgs) {
        try {
            getInstance(context).getWritableDatabase().delete("events", whereClause, whereArgs);
        } catch (SQLiteException e) {
            PLog.e(e);
        }
    }
}
