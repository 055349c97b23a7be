/*
 * Holds the Wi-Fi and beacon whitelist in a single table keyed by name_type, with two signal
 * thresholds, rssi and rssi_out, per row. One helper per process is created lazily with the
 * application context. getDatabase is synchronized, so concurrent first calls share that helper.
 */
package jp.quavalor.popinfo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wi-Fi / Beacon のホワイトリストのデータベース(whitelist)
 */
public final class WhitelistDatabase extends SQLiteOpenHelper {

    private static WhitelistDatabase instance;

    private WhitelistDatabase(Context context) {
        super(context, "popinfo_whitelist.db", null, 1);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new WhitelistDatabase(context.getApplicationContext());
        }
        // Always returns the writable handle, and callers also use it for reads.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name_type is the name and its type, e.g. "00:11:22:33:44:55_BSSID".
        db.execSQL("CREATE TABLE whitelist (name_type TEXT PRIMARY KEY, rssi INTEGER, rssi_out INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
