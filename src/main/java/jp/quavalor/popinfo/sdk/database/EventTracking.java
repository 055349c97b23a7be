/*
 * Records app events in a local SQLite table and uploads them as a JSON batch. trackEvent checks
 * the name and value, addEventTracking2 stores the event with device parameters appended and asks
 * EventAction to check display conditions. On the send alarm, makeEventTrackingJson2 prunes old
 * rows, builds the batch and stores its largest row id in a thread-local value, which
 * sendTrackedEvents2 then uses to delete the sent rows after a successful upload. Both calls must
 * run on the same thread for that hand-off. Values travel as URL-encoded key=value pairs joined by
 * &.
 */
package jp.quavalor.popinfo.sdk.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quavalor.popinfo.sdk.api.EventLogRequest;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.common.EventDbHelper;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.manager.PopinfoSettings;
import jp.quavalor.popinfo.sdk.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * イベントトラッキングクラス<br>
 */
public final class EventTracking {

    // Largest event id in the batch most recently built on this thread
    private static final ThreadLocal<Long> sBatchMaxId = new ThreadLocal<Long>();

    /**
     * A value over 1024 characters is replaced by its length only, e.g. 1500 characters become
     * "OmittedValues=1500".
     */
    private static String truncateValue(String str) {
        return str.length() > 1024
            ? String.format("OmittedValues=%d", str.length()) : str;
    }

    /**
     * イベントトラッキング用の文字列をつくる<br/>
     * @param name event name
     * @param value event value
     * @return event string
     */
    public static String buildValue(String name, String value) {
        // Gives a single URL-encoded pair, or null when name is null.
        PLog.d("<ET> makeEventTrackingValue()");
        PLog.i("<ET> makeEventTrackingValue: name=" + name + " value=" + value);
        return encodeParam(name, value);
    }

    /**
     * イベントトラッキング用の文字列をつくる<br/>
     * @param valueList EventValueのリスト<br/>
     * @return イベントストリング<br/>
     */
    public static String buildValueList(List<PopinfoEventItem> valueList) {
        PLog.d("<ET> makeEventTrackingValue()");

        // A null list gives "", one empty name rejects the whole list with null, and the four
        // device keys are dropped because makeDeviceValue appends them later. For example
        // ("a","1"), ("pModel","x"), ("b",null) give "a=1&b=".
        StringBuilder strb = new StringBuilder();

        // nullではない場合の処理
        if (valueList != null) {
            // 複数のnameとvalueを処理する
            for (int i = 0; i < valueList.size(); i++) {
                String name = valueList.get(i).getName();
                String value = valueList.get(i).getValue();

                // keyが無ければエラー
                if (TextUtils.isEmpty(name)) {
                    PLog.e("<ET> makeEventTrackingValue: EventValue's name is Empty.");
                    return null;
                }

                // デバイスバリューとnameが被ってないかチェック、被っていたら無視
                if (name.equals("pModel") || name.equals("pOsVer") || name.equals("pPopinfoVer")
                    || name.equals("pUsesPush")) {
                    continue;
                }

                if (strb.length() > 0) {
                    strb.append("&");
                }
                PLog.i("<ET> makeEventTrackingValue: name=" + name + " value=" + value);
                strb.append(encodeParam(name, value));
            }
        }

        return strb.toString();
    }

    /**
     * event alarm時の処理
     * @param context コンテキスト
     * @param intent 受信したインテント
     */
    public static void onEventSendAlarm(Context context, Intent intent) {
        // トラッキングを行うかのメタチェックを挟む
        if (!isEventTrackingEnabled(context)) {
            PLog.d("<ET> EventTracking is disabled");
            return;
        }
        // IDがあれば送信を、なければ詰め込み
        if (UserManager.hasPopinfoId(context)) {
            PLog.i("<ET> onEventSendAlarm sendTrackedEvents");
            String eventSendTrigger = getSendTrigger(context, intent);
            sendTrackedEvents2(context, eventSendTrigger);
            return;
        }
        // Without a user id nothing is sent; the built batch is thrown away, so this call only
        // prunes rows older than 40 days.
        makeEventTrackingJson2(context);
    }

    /**
     * イベントの送信リクエスト<br>
     * @param context コンテキスト<br>
     * @param eventSendTrigger イベントの送信トリガー<br>
     */
    public static void requestEventSend(Context context, String eventSendTrigger) {
        // The extra key is the one getSendTrigger reads; without it the trigger becomes alarm.
        Intent intent = new Intent();
        intent.setAction("jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        intent.putExtra("send_trigger", eventSendTrigger);
        AppInfo.dispatchIntent(context, intent);
    }

    // EventTrackingが有効か無効かを調べます
    public static boolean isEventTrackingEnabled(Context context) {
        // Tracking needs both the manifest meta-data switch and the runtime setting.
        if (!MetaDataConfig.usesEventTracking(context)) {
            return false;
        }
        return PopinfoSettings.isEventTrackingEnabled(context);
    }

    /**
     * イベントをトラッキングする<br>
     * @param context コンテキスト<br>
     * @param eventName イベント名<br>
     * @param valueList イベントバリューのリスト<br>
     * @return イベント登録した場合はtrue、登録失敗の場合はfalse<br>
     */
    public static boolean trackEvent(Context context,
        String eventName, List<PopinfoEventItem> valueList) {
        // A null valueList leaves the value as "", while an empty name inside the list makes the
        // value null and the event is refused.
        if (eventName == null) {
            return false;
        }

        String value = "";
        if (valueList != null) {
            value = buildValueList(valueList);
        }

        // 正規表現式
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z\\-.][0-9a-zA-Z\\-_.]*$");
        // The first character may be a letter, digit, hyphen or dot; later ones may also be
        // underscores. The 2048 limit is checked before device values are appended.
        Matcher matcher = pattern.matcher(eventName);

        // nullで無くて文字数制限以下ならokです。
        // addEventのTRUEはtrackEventでも引き継ぎます。
        if (value != null
            && eventName.length() <= 128
            && value.length() <= 2048
            && matcher.matches()) {
            return addEventTracking2(context, eventName, value); // 「addEventTracking」を呼び出し
        }
        return false;
    }

    /**
     * sendのトリガーから取り出す処理<br>
     * @param context コンテキスト<br>
     * @param intent 受信したインテント<br>
     * @return 送信トリガー<br>
     */
    public static String getSendTrigger(Context context, Intent intent) {
        /*
         * SEND_TRIGGERがアプリ側等から送信されてこなかった場合は、
         * 自動送信とみなしてTriggerにはalarmを指定します。
         */
        if (intent.getStringExtra("send_trigger") == null) {
            return "alarm";
        }
        return intent.getStringExtra("send_trigger");
    }

    /**
     * イベントトラッキングを行う<br>
     * @param context コンテキスト<br>
     * @param eventName イベント名<br>
     * @param createData イベントストリング<br>
     * @return イベントトラッキングの可否<br>
     */
    public static boolean addEventTracking2(Context context, String eventName, String createData) {
        // Callers cannot tell a disabled tracker from a stored event, since both return true.
        if (!isEventTrackingEnabled(context)) {
            // トラッキングが無効の場合もtrueを返す
            return true;
        }
        PLog.d("<ET> addEventTracking()");

        // getTimeInMillis returns epoch milliseconds whatever the time zone, so the zone does not
        // change the stored number.
        long timestamp = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).getTimeInMillis();
        boolean added = EventDbHelper.addEvent(context, eventName,
            makeDeviceValue(context, createData), timestamp);
        PLog.i("<ET> addEventTracking: eventKey=" + eventName + " eventValue="
            + makeDeviceValue(context, createData));
        // 登録に成功したら表示条件のチェックを依頼する
        if (added) {
            // The event name becomes the trigger for EventAction.onCheckCondition, and only stored
            // events start a check.
            EventAction.requestConditionCheck(context, eventName);
        }
        return added;
    }

    /**
     * SQLDBとHttpRequestをつなぐ部分<br>
     * @param context コンテキスト<br>
     * @return 送信するJSON、イベントが無いか失敗した場合はnull<br>
     */
    public static JSONObject makeEventTrackingJson2(Context context) {
        // The returned JSON has a send timestamp, an events array ordered by time and an empty
        // sessions array; null means no rows or an error.
        PLog.d("<ET> makeEventTrackingJson()");

        JSONObject jsonObject = new JSONObject();
        Cursor cursor = null;

        try {
            EventDbHelper dbHelper = EventDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // 3456000000 ms is 40 days; rows stamped earlier than that are removed before the
            // batch is read.
            int deleteCount = db.delete("events",
                "timestamp < " + (new Date().getTime() - 3456000000L), null);

            if (deleteCount > 0) {
                // The _event.delete event is stored before the select below, so with tracking on
                // it joins this same batch.
                addEventTracking2(context, "_event.delete",
                    buildValue("num", String.valueOf(deleteCount)));
            }

            PLog.i("<ET> makeEventTrackingJson delete rows: " + Integer.toString(deleteCount));

            JSONArray eventsArray = new JSONArray();
            cursor = db.rawQuery(
                String.format("SELECT id,name,value,timestamp FROM %s ORDER BY timestamp ASC", "events"),
                null);

            // With no rows null is returned, and the finally block still logs "{}".
            if (cursor.getCount() == 0) {
                return null;
            } else {
                String deviceValue =
                    truncateValue(truncateValue(ConditionUtil.getCommonEventValue(context)));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                // Rows are sorted by timestamp, not id, so the largest id is tracked separately
                // for the delete after sending.
                long maxId = Long.MIN_VALUE;
                while (cursor.moveToNext()) {
                    // カラムの取り出し
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    maxId = Math.max(maxId, cursor.getLong(cursor.getColumnIndex("id")));
                    value = joinValue(context, value, deviceValue);

                    long time = cursor.getLong(
                        cursor.getColumnIndex("timestamp"));
                    Date date = new Date(time);
                    String timeStr = format.format(date);

                    // Throwing here reaches the catch below; a null name would also fail here with
                    // a NullPointerException and reach the same catch.
                    if (name.equals("") || timeStr.equals("")) {
                        throw new IllegalArgumentException(
                            "Event name or timestamp is empty");
                    }

                    // イベントJSON整形
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("name", name); // name
                    eventJson.put("timestamp", timeStr); // timestamp
                    eventJson.put("value", value); // value
                    eventsArray.put(eventJson); // put
                }
                // sendTrackedEvents2 reads this value on the same thread to delete only the rows
                // in this batch.
                sBatchMaxId.set(maxId);

                // Jsonオブジェクト整形
                Date now = new Date();
                // The zone is set only after the loop, so event timestamps use the device's
                // default zone and only the send timestamp uses Asia/Tokyo; moving this line
                // changes every event timestamp.
                format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                jsonObject.put("timestamp", format.format(now));
                jsonObject.put("events", eventsArray);
                // sessionsの配列は固定値
                jsonObject.put("sessions", new JSONArray());
            }
            return jsonObject;
        } catch (Exception e) {
            PLog.e(e);
            // Any exception, including a JSON or cursor error, passes a null selection to
            // EventDbHelper.deleteEvents and returns null.
            EventDbHelper.deleteEvents(context, null);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            PLog.i("<ET> makeEventTrackingJson result: " + jsonObject.toString());
        }
    } // end of makeEventTrackingJson()

    /**
     * IOとの接続部分<br>
     * @param context context
     * @param eventSendTrigger 送信トリガー
     */
    public static void sendTrackedEvents2(Context context, String eventSendTrigger) {
        PLog.d("<ET> sendTrackedEvents()");

        PLog.d("<ET> sendTrackedEvents() : EventSend trigger: " + eventSendTrigger);

        // When there are no events or the batch fails to build, nothing is sent.
        JSONObject jsonData = makeEventTrackingJson2(context);
        // 空ならはじく
        if (jsonData == null) {
            return;
        }
        PLog.i("<ET> jsondata:" + jsonData.toString());

        // 通信処理
        try {
            // Only after a successful send are rows with id up to the batch's largest id deleted;
            // on IOException every row stays for the next send.
            new EventLogRequest(context, jsonData, eventSendTrigger).send();
            // 送信に成功したら送信済みのイベントをSQLDBから削除
            EventDbHelper.deleteEvents(context, "id <= ?", String.valueOf(sBatchMaxId.get()));
        } catch (IOException e) {
            PLog.e(e);
        }
    }

    private static String makeDeviceValue(Context context, String mainValue) {

        // Gives, for example, "pModel=X&pOsVer=12&pPopinfoVer=610&pUsesPush=true", appended after
        // the main value with &, or alone when the main value is empty.
        String deviceValue = String.format("%s&%s&%s&%s"
            , encodeParam("pModel", Build.MODEL)
            , encodeParam("pOsVer", Build.VERSION.RELEASE)
            , encodeParam("pPopinfoVer", String.valueOf(610))
            , encodeParam("pUsesPush", String.valueOf(MetaDataConfig.usesPush(context))));
        if (TextUtils.isEmpty(mainValue)) {
            return deviceValue;
        }
        return new StringBuilder(mainValue).append("&").append(deviceValue).toString();
    }

    private static String joinValue(Context context, String mainValue, String deviceValue) {
        if (TextUtils.isEmpty(mainValue)) {
            makeDeviceValue(context, mainValue);
        }
        // An empty device value returns the stored value as is; otherwise the two are joined with
        // &.
        if (TextUtils.isEmpty(deviceValue)) {
            return mainValue;
        }
        return new StringBuilder(mainValue).append("&").append(deviceValue).toString();
    }

    /**
     * パラメータをURLエンコードし key=value 形式の文字列にして返す。 valueがnullの場合は空文字列で処理する。
     * 失敗した場合はnullを返す。
     *
     * @param key パラメータのキー
     * @param value パラメータの値
     * @return エンコードしたパラメータ key=value 失敗した場合はnullを返す。
     */
    static String encodeParam(String key, String value) {
        // A null key gives null and a null value is encoded as empty; URLEncoder turns key "a b"
        // with value "x&y" into "a+b=x%26y".
        if (key == null) {
            return null;
        }
        try {
            if (value == null) {
                value = "";
            }
            return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PLog.e(e);
            return null;
        }
    }

}
