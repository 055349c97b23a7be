/*
 * Copies one row's event value, category, rssi limits and update time from a cursor into public
 * fields, reading the row the cursor already points at.
 */
package jp.quavalor.popinfo.sdk.database;

import android.database.Cursor;

/**
 * イベント保存データ( SQLiteCursor -> RssiEventRecord )<br>
 */
public class RssiEventRecord {

    public String eventValue;
    public String eventCategory;
    public int rssiOut;
    public int maxRssi;
    public long updatedTime;

    public RssiEventRecord(Cursor cursor) {
        // カラム情報を取得
        eventValue = cursor.getString(cursor.getColumnIndex("event_value"));
        eventCategory = cursor.getString(cursor.getColumnIndex("event_category"));
        rssiOut = cursor.getInt(cursor.getColumnIndex("rssi_out"));
        maxRssi = cursor.getInt(cursor.getColumnIndex("max_rssi"));
        // updatedTime is read as a long from the updated column; the units come from whatever
        // wrote the row.
        updatedTime = cursor.getLong(cursor.getColumnIndex("updated"));
    }
}
