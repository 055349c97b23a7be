/*
 * Holds one row of the condition query as public fields, copying each column by name from the
 * cursor's current row in the constructor. A max of -1 is treated as unlimited by the query and
 * message text in EventAction.
 */
package jp.quavalor.popinfo.sdk.database;

import android.database.Cursor;

/**
 * コンディションデータ( SQLiteCursor -> ConditionCount )
 */
public class ConditionCount {
    public long conditionId;
    public String eventName;
    public String category;
    public int totalCount;
    public int totalCountPerDay;
    public int maxTotalCount;
    public int maxTotalCountPerDay;

    /**
     * The cursor must already sit on a row that has every named column; the constructor does not
     * move the cursor.
     */
    public ConditionCount(Cursor cursor) {
        // カラム情報を取得
        conditionId = cursor.getLong(cursor.getColumnIndex("condition_id"));
        eventName = cursor.getString(cursor.getColumnIndex("event_name"));
        category = cursor.getString(cursor.getColumnIndex("category"));
        totalCount = cursor.getInt(cursor.getColumnIndex("total_count"));
        totalCountPerDay = cursor.getInt(cursor.getColumnIndex("total_count_per_day"));
        maxTotalCount = cursor.getInt(cursor.getColumnIndex("max_total_count"));
        maxTotalCountPerDay = cursor.getInt(cursor.getColumnIndex("max_total_count_per_day"));
    }
}
