/*
 * Inserts a list of rows into one table, stopping at the first insert that fails.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * テーブルへの一括書き込み
 */
public final class TableWriter {

    /**
     * すべての行を挿入する。失敗すると SQLiteException を投げるので、呼び出し側のトランザクションが戻される。
     */
    public static void insertAll(SQLiteDatabase db, String table, List<ContentValues> rows) {
        for (ContentValues row : rows) {
            // insertOrThrow throws on failure where plain insert would return -1. An empty list
            // inserts nothing.
            db.insertOrThrow(table, null, row);
        }
    }
}
