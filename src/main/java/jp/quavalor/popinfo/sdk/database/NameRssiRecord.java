/*
 * Copies one row's name type, rssi and rssi_out columns from a cursor into public fields, reading
 * the row the cursor already points at.
 */
package jp.quavalor.popinfo.sdk.database;

import android.database.Cursor;

/**
 * イベント保存データ( SQLiteCursor -> NameRssiRecord )<br>
 */
public class NameRssiRecord {

    public String nameType;
    public int rssi;
    public int rssiOut;

    public NameRssiRecord(Cursor cursor) {
        // カラム情報を取得
        nameType = cursor.getString(cursor.getColumnIndex("name_type"));
        rssi = cursor.getInt(cursor.getColumnIndex("rssi"));
        rssiOut = cursor.getInt(cursor.getColumnIndex("rssi_out"));
    }
}
