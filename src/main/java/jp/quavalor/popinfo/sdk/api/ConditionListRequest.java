/*
 * Downloads the app's event-action condition list and mirrors it into the local condition
 * database. ApiRequest.send() calls fetch, which GETs the list through fetchConditions, then hands
 * the returned object to saveResult, which casts it back to JSONObject for saveConditions. Every
 * entry is read into ContentValues lists first, and the database is opened only after all of them
 * have parsed, then written inside one transaction. Because the URL contains "condition/android/",
 * ApiRequest sends the stored Last-Modified as If-Modified-Since and stores the new one after each
 * 200 reply.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.database.ConditionDatabase;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionListRequest extends ApiRequest {
    
    public ConditionListRequest(Context context) {
        super(context);
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        return fetchConditions(context);
    }

    @Override
    protected void saveResult(Context context, Object object) throws SdkException {
        saveConditions(context, (JSONObject) object);
    }

    /**
     * Any JSON or period-date error throws SdkException before the database is opened, so one bad
     * entry leaves every table as it was. An empty conditions array also returns early, keeping
     * the stored rows unchanged.
     */
    protected void saveConditions(Context context, JSONObject object) throws SdkException {
        JSONArray condition_list, period_list;
        JSONObject eventAction;
        List<ContentValues> conditions = new ArrayList<ContentValues>();
        List<ContentValues> conditionPeriods = new ArrayList<ContentValues>();
        List<Long> savedConditions = new ArrayList<Long>();

        try {
            condition_list = object.getJSONArray("conditions");

            if (condition_list == null || condition_list.length() == 0) {
                return;
            }

            // The Z letter expects a numeric zone offset such as +0900, and a period string that
            // fails to parse aborts the whole save.
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            for (int i = 0, n = condition_list.length(); i < n; i++) {
                eventAction = condition_list.getJSONObject(i);
                ContentValues conditionEntry = new ContentValues();
                long condition_id = eventAction.getLong("condition_id");
                conditionEntry.put("condition_id", condition_id);
                conditionEntry.put("max_total_count", eventAction.getInt("max_total_count"));
                conditionEntry.put("max_total_count_per_day", eventAction.getInt("max_total_count_per_day"));
                conditionEntry.put("category", eventAction.getString("category"));
                conditionEntry.put("target", eventAction.getString("target"));
                conditionEntry.put("is_active", eventAction.getBoolean("is_active") ? 1 : 0);
                JSONObject triggerObj = eventAction.getJSONObject("trigger");
                JSONArray triggerArray = triggerObj.getJSONArray("event_name");
                // Joins the event names into a comma-separated list of quoted values, so
                // ["open","buy"] is stored as "open","buy" with the quotes kept. An empty array
                // stores an empty string.
                StringBuilder triggerSB = new StringBuilder();
                int j = 0;
                while (j < triggerArray.length()) {
                    triggerSB.append("\"");
                    triggerSB.append(triggerArray.get(j).toString());
                    triggerSB.append("\"");
                    j++;
                    if (j < triggerArray.length()) {
                        triggerSB.append(",");
                    }
                }
                conditionEntry.put("event_name", triggerSB.toString());
                conditions.add(conditionEntry);
                period_list = triggerObj.getJSONArray("period");
                // Each period becomes its own condition_period row tied to condition_id, with
                // start and end held as epoch milliseconds.
                for (int j2 = 0; j2 < period_list.length(); j2++) {
                    JSONObject period = period_list.getJSONObject(j2);
                    ContentValues c = new ContentValues();
                    try {
                        long start = isoFormat.parse(period.getString("start")).getTime();
                        long end = isoFormat.parse(period.getString("end")).getTime();
                        c.put("condition_id", condition_id);
                        c.put("start_time", start);
                        c.put("end_time", end);
                        conditionPeriods.add(c);
                    } catch (ParseException e) {
                        throw new SdkException(e);
                    }
                }
                savedConditions.add(condition_id);
            }
        } catch (JSONException e) {
            throw new SdkException(e);
        }

        SQLiteDatabase db = null;
        try {
            db = ConditionDatabase.getWritableDb(context);
            db.beginTransaction();
            // Rows are replaced but never deleted here, so a condition missing from a later
            // download stays in the condition table.
            for (ContentValues v : conditions) {
                db.replaceOrThrow("condition", null, v);
            }
            // Clears every period, including those of conditions absent from this download, before
            // the new set is inserted.
            db.delete("condition_period", null, null);
            for (ContentValues v : conditionPeriods) {
                db.insertOrThrow("condition_period", null, v);
            }
            // INSERT OR IGNORE adds a counter row only when none conflicts, so existing counts
            // survive a refresh.
            for (Long id : savedConditions) {
                db.execSQL("INSERT OR IGNORE INTO condition_count (condition_id) VALUES (" + id + ")");
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            PLog.e(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * getJson throws SdkException for a missing result or any non-200 status, including a 304 for
     * an unchanged list. It throws ApiErrorException when status is not OK.
     */
    protected JSONObject fetchConditions(Context context) throws IOException {
        String appId = MetaDataConfig.getMetaString(context, "POPINFO_APP_ID");
        String url = String.format(UrlResolver.resolve(context, "https://event-action.service.example/v1/condition/android/%s?popinfo_Id=%s"), appId, PreferenceStore.getPopinfoId(context));
        // Example: a resource value of "30" gives 30000 ms for both the connect and read timeouts.
        // "90" keeps 10000 ms, and so does "abc", after its parse error is logged.
        long timeout = 10000;
        // 設定値(秒)が 5〜60 の範囲にある場合のみ採用する
        String configString = AppInfo.getResourceString(context, "popinfo_eventaction_timeout");
        if (configString != null) {
            try {
                int sec = Integer.valueOf(configString);
                if (sec >= 5 && sec <= 60) {
                    timeout = sec * 1000;
                }
            } catch (NumberFormatException e) {
                PLog.e(e);
            }
        }
        return getJson(url, (int)timeout, (int)timeout);
    }
}
