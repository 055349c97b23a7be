/*
 * Opens the in-app condition database through one process-wide helper, created on first use with
 * the application context. The condition table holds limits, category, target, an active flag and
 * trigger names per condition. condition_period holds time windows for a condition id, and
 * condition_count holds two display counters per condition, which start at zero. Callers get a
 * readable or a writable SQLiteDatabase only from the static methods, since the constructor and
 * getInstance are private.
 */
package jp.quavalor.popinfo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * インアプリの表示条件のデータベース(condition, condition_period, condition_count)
 */
public final class ConditionDatabase extends SQLiteOpenHelper {

    private static ConditionDatabase instance;

    private ConditionDatabase(Context context) {
        super(context, "popinfo_condition.db", null, 1);
    }

    private static synchronized ConditionDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton does not hold on to an Activity.
            instance = new ConditionDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getReadableDb(Context context) {
        return getInstance(context).getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDb(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // event_name holds the quoted trigger names joined by commas, e.g. "open","buy".
        db.execSQL("CREATE TABLE condition (condition_id INTEGER PRIMARY KEY, max_total_count INTEGER,"
                + " max_total_count_per_day INTEGER, category TEXT, target TEXT, is_active INTEGER, event_name TEXT)");
        db.execSQL("CREATE TABLE condition_period (condition_id INTEGER, start_time INTEGER, end_time INTEGER)");
        db.execSQL("CREATE TABLE condition_count (condition_id INTEGER PRIMARY KEY,"
                + " total_count INTEGER NOT NULL DEFAULT 0, total_count_per_day INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * The version is 1 and this body is empty, so raising the version alone would leave the old
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
