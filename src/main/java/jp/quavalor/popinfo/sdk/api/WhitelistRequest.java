/*
 * Downloads the app's whitelist and replaces the local whitelist table with it. send() calls fetch
 * to get the JSON, then saveResult, which skips the write when the reply's hash matches the stored
 * one. Entries are turned into name_type, rssi and rssi_out rows first, and then the table is
 * cleared and refilled in one transaction.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.common.TableWriter;
import jp.quavalor.popinfo.sdk.database.WhitelistDatabase;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhitelistRequest extends ApiRequest {

    public WhitelistRequest(Context context) {
        super(context);
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        return fetchWhitelist(context);
    }

    @Override
    protected void saveResult(Context context, Object object) throws SdkException {
        saveWhitelist(context, (JSONObject) object);
    }

    protected void saveWhitelist(Context context, JSONObject object) throws SdkException {

        List<ContentValues> cvList = new ArrayList<ContentValues>();
        String hash;

        try {
            // A missing hash, whitelist or entry key throws SdkException before anything is
            // written.
            hash = object.getString("hash");
            // 前回に更新された時と HASH の値が同じ場合は何もしない
            if (TextUtils.equals(hash, PreferenceStore.getString(context, "popinfo_last_whitelist_hash"))) {
                return;
            }
            JSONArray whitelist = object.getJSONArray("whitelist");

            int listSize = whitelist.length();
            for (int i = 0; i < listSize; i++) {
                JSONObject ap = whitelist.getJSONObject(i);
                String type = ap.getString("type");
                ContentValues cv = new ContentValues();
                String nameType;
                // BSSID/iBeacon は名前を小文字に統一する
                if (type.equals("BSSID") || type.equals("iBeacon")) {
                    nameType = ap.getString("name").toLowerCase() + "_" + type;
                } else if (type.equals("ESSID") || type.equals("BLU300")) {
                    // ESSID and BLU300 names keep their case, so "Shop" of type ESSID becomes
                    // "Shop_ESSID", while BSSID "AA:BB" becomes "aa:bb_BSSID".
                    nameType = ap.getString("name") + "_" + type;
                } else {
                    // Entries of any other type are dropped without an error.
                    continue;
                }
                cv.put("name_type", nameType);
                cv.put("rssi", ap.getInt("rssi"));
                cv.put("rssi_out", ap.getInt("rssi_out"));
                cvList.add(cv);
            }
        } catch (JSONException e) {
            throw new SdkException(e);
        }

        SQLiteDatabase db = null;
        try {
            db = WhitelistDatabase.getDatabase(context);
            db.beginTransaction();
            // Every existing row is removed, so a new hash with an empty whitelist leaves the
            // table empty.
            db.delete("whitelist", null, null);
            TableWriter.insertAll(db, "whitelist", cvList);
            db.setTransactionSuccessful();

            // The hash is stored only after the inserts succeed. After a database error it keeps
            // its old value, so the next download rewrites the table.
            PreferenceStore.putString(context, "popinfo_last_whitelist_hash", hash);
        } catch (SQLiteException e) {
            // The error is only logged and the transaction rolls back, which leaves the previous
            // rows in place.
            PLog.e(e);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    protected JSONObject fetchWhitelist(Context context) throws IOException {
        String appId = MetaDataConfig.getMetaString(context, "POPINFO_APP_ID");
        String url = String.format(
                UrlResolver.resolve(context, "https://static.service.example/api/3.0/event/whitelist/android/%s.json?popinfo_Id=%s"),
                appId, PreferenceStore.getPopinfoId(context));

        // The URL contains "event/whitelist/", so ApiRequest sends the stored Last-Modified as
        // If-Modified-Since. This request uses the 20000 ms default timeouts.
        return getJson(url);
    }
}
