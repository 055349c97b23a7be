/*
 * Decides whether an in-app message should be shown when a tracked event fires, and shows it. A
 * check runs in stages: the app must be in the foreground with a user id, local SQLite conditions
 * are matched by event name, time window and display counts, ConditionUtil may veto the request,
 * and the server picks one condition with a few retries. When a message is shown, its counters are
 * raised and an _inapp.appear event is recorded before the activity starts. onUpdateCondition2
 * refreshes the condition list and zeroes the per-day counts once per UTC day.
 */
package jp.quavalor.popinfo.sdk.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.api.ApiRequest;
import jp.quavalor.popinfo.sdk.api.ConditionListRequest;
import jp.quavalor.popinfo.sdk.api.ConditionMatchedRequest;
import jp.quavalor.popinfo.sdk.baseui.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.common.ActivityState;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.ConditionUtil;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.manager.UserManager;

import org.json.JSONException;

public final class EventAction {
    /**
     * コンディション更新のリクエストを送信する
     *
     * @param context context
     */
    public static void requestConditionUpdate(Context context) {
        AppInfo.sendAction(context, "jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION");
    }

    /**
     * コンディションのチェックリクエストを送信する
     * @param context context
     * @param eventTrigger イベントトリガー
     */
    public static void requestConditionCheck(Context context, String eventTrigger) {
        // The extra key is the same one onCheckCondition reads back as the trigger name.
        Intent intent = new Intent();
        intent.setAction("jp.quavalor.popinfo.sdk.action.CHECK_CONDITION");
        intent.putExtra("event_trigger", eventTrigger);
        AppInfo.dispatchIntent(context, intent);
    }

    /**
     * 表示条件チェックを実行する
     *
     * @param context context
     * @param intent intent
     */
    public static void onCheckCondition(Context context, Intent intent) {
        // Every early exit below writes the same "no matched." toast, so the toast does not tell
        // which stage stopped the check.
        String eventTrigger = intent.getStringExtra("event_trigger");
        PLog.d("<EventAction> onCheckCondition. trigger=" + eventTrigger);

        // 表示チェック
        if (!canShowInApp(context)) {
            return;
        }

        // チェック中のcondition_id一覧を取得する
        List<ConditionCount> matchedList = queryMatchingConditions(context, eventTrigger);
        // 該当のcondition_idがない場合は、条件未達のToastを出して終了
        if (matchedList.isEmpty()) {
            PLog.eventActionToast(context, describeMatch(eventTrigger, null));
            return;
        }
        // Both lists are filled in matchedList order, so index i of the ids sent to the server and
        // of the categories given to ConditionUtil refer to the same condition.
        long[] conditionIdList = new long[matchedList.size()];
        List<String> categoryList = new ArrayList<>();
        for (int i = 0; i < matchedList.size(); i++) {
            conditionIdList[i] = matchedList.get(i).conditionId;
            categoryList.add(matchedList.get(i).category);
        }

        if (!ConditionUtil.shouldRequest(context, eventTrigger, categoryList)) {
            PLog.eventActionToast(context, describeMatch(eventTrigger, null));
            return;
        }

        ActionResult result = matchCondition(context, eventTrigger, conditionIdList, categoryList);

        // A null result means every attempt failed or a retry was refused; an actionType of ignore
        // from the server is handled the same way.
        if (result == null || result.actionType.equals("ignore")) {
            PLog.eventActionToast(context, describeMatch(eventTrigger, null));
            return;
        }

        // メッセージ表示準備

        String category = ""; // No specified category equivalents a blank
        // result.conditionId is a string, so each local id is compared as its decimal text, e.g.
        // 42 becomes "42". If no candidate matches, category stays blank and no matched toast is
        // written, but the message is still shown.
        for (ConditionCount matched : matchedList) {
            if (result.conditionId.equals(String.valueOf(matched.conditionId))) {
                category = matched.category;
                PLog.eventActionToast(context, describeMatch(eventTrigger, matched));
                break;
            }
        }

        showInAppMessage(context, eventTrigger, category, result);
    }

    /**
     * inAppMessageの表示を実行する
     * @param context context
     * @param eventTrigger イベントトリガー
     * @param category カテゴリー
     * @param result ActionResult
     */
    private static void showInAppMessage(Context context, String eventTrigger, String category, ActionResult result) {
        // resultからHTMLを取りだす
        String serverResult = ConditionUtil.buildInappHtml(context, result.script, eventTrigger, category);

        // カウントアップする
        incrementCount(context, result.conditionId);

        // _inapp.appear を記録する
        List<PopinfoEventItem> valueList = new ArrayList<>();
        // The count was raised before the activity starts, so the limits in
        // queryMatchingConditions apply to the next check. Recording _inapp.appear through
        // addEventTracking2 also dispatches a new condition check with that name as trigger once
        // the event is stored.
        valueList.add(new PopinfoEventItem("condition_id", result.conditionId));
        valueList.add(new PopinfoEventItem("message_id", result.messageId));
        valueList.add(new PopinfoEventItem("delivery_id", result.deliveryId));
        EventTracking.addEventTracking2(context, "_inapp.appear",
            EventTracking.buildValueList(valueList));

        Intent intent = new Intent(context, PopinfoInappMessage.class);
        intent.putExtra("condition_id", result.conditionId);
        intent.putExtra("message_id", result.messageId);
        intent.putExtra("delivery_id", result.deliveryId);
        intent.putExtra("inapp_html", serverResult);
        // Android needs this flag to start an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * コンディションの一覧を更新する
     * @param context Context
     */
    public static void onUpdateCondition2(Context context) {
        // A failed list download is only logged; the daily reset below still runs.
        PLog.d("<EventAction> onUpdateCondition()");

        // コンディションの一覧を取得する
        try {
            new ConditionListRequest(context).send();
        } catch (IOException e) {
            PLog.e(e);
        }

        // 日をまたいでいたときはcount_per_dayを0に戻す
        long lastReset = PreferenceStore.getLong(context, "popinfo_last_event_action_reset");
        // The day index is whole UTC days since the epoch. If the stored day is 19000 and today is
        // 19001, counts are reset; a stored day later than today (clock moved back) also resets,
        // and only an equal day returns early.
        long resetTimeType = System.currentTimeMillis() / 86400000L;
        if (lastReset < resetTimeType) {
            PLog.d("<EventAction> clearTotalCountPerDay : " + lastReset + "<" + resetTimeType);
        } else {
            if (lastReset > resetTimeType) {
                PLog.d("<EventAction> onUpdateCondition greater than old ? : "
                    + lastReset + ">" + resetTimeType);
            } else {
                // 日をまたいでいない場合は戻す必要なし
                return;
            }
        }

        // The new day is saved only after the reset, so later calls on the same day return early.
        resetDailyCount(context);
        PreferenceStore.putLong(context, "popinfo_last_event_action_reset", resetTimeType);

    } // onUpdateCondition2()


    /**
     * カウントアップを行う
     * @param context context
     * @param conditionId コンディションID
     */
    private static void incrementCount(Context context, String conditionId) {
        try {
            // Both counters rise by one for the shown condition; if no row has that id the UPDATE
            // changes nothing, and SQLite errors are only logged.
            SQLiteDatabase sql = ConditionDatabase.getWritableDb(context);
            sql.execSQL("UPDATE condition_count SET"
                + " total_count = total_count + 1,"
                + " total_count_per_day = total_count_per_day + 1"
                + " WHERE condition_id = ?", new String[]{conditionId});

        } catch (SQLiteException e) {
            PLog.e(e);
        }
    }

    /**
     * インアプリのマッチを行う
     * @param context Context
     * @param eventTrigger イベントトリガー
     * @param conditionIdList conditionIdList
     * @param categoryList categoryList
     * @return ActionResult
     */
    private static ActionResult matchCondition(Context context, String eventTrigger,
        long[] conditionIdList, List<String> categoryList) {
        // The request is built once and resent each try; the first non-null result is returned,
        // otherwise null.
        PLog.d("<EventAction> matchedCondition()");
        ApiRequest<ActionResult> apiRequest;
        try {
            apiRequest = new ConditionMatchedRequest(context, conditionIdList);
        } catch (JSONException e) {
            PLog.e(e);
            return null;
        }
        // Five tries by default; the resource may set 0 to 10, while a value out of range or not
        // numeric keeps 5. With 0 no request is sent and null is returned.
        int maxRequest = 5;
        String max_retry = AppInfo.getResourceString(context, "popinfo_eventaction_max_retry");
        if (max_retry != null) {
            try {
                int max_retry_int = Integer.valueOf(max_retry);
                if (max_retry_int >= 0 && max_retry_int <= 10) {
                    maxRequest = max_retry_int;
                }
            } catch (NumberFormatException e) {
                PLog.e(e);
            }
        }
        int willCountRetry = 0;
        ActionResult result = null;
        for (int i = 0; i < maxRequest; ++i) {
            try {
                result = apiRequest.send();
                if (result != null) {
                    break; // 成功したのでループは終わる
                }
            } catch (IOException e) {
                PLog.e(e);
            }
            // willCountRetry counts failed tries. With 5 tries all failing and shouldRetry always
            // true, five requests are sent with a 3 s sleep after each, the counter ends at 5 and
            // the error is logged. The sleep blocks the calling thread.
            ++willCountRetry;
            // リトライできない場合はループを終える
            if (!ConditionUtil.shouldRetry(context, eventTrigger,
                categoryList, willCountRetry)) {
                break;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                PLog.e(e);
            }
        }
        if (willCountRetry >= maxRequest) {
            PLog.e("<EventAction> matched error. count max.");
        }
        return result;
    } // matchCondition()

    /**
     * インアプリ表示することが可能かどうかの判定を行う
     * @param context Context
     * @return boolean
     */
    private static boolean canShowInApp(Context context) {
        // IDが入力されていない場合は表示を行わない
        boolean hasId = UserManager.hasPopinfoId(context);
        // インアプリが表示中の場合は表示を行わない
        boolean inappIsShowing = false;
        boolean popinfoIsActiveVisible = false;
        ActivityState activityState = ActivityState.getInstance();
        if (activityState != null) {
            inappIsShowing = activityState.getCurrentActivityName() != null
                && activityState.getCurrentActivityName().equals(PopinfoInappMessage.class.getName());
            popinfoIsActiveVisible = activityState.isForeground(); // アプリがvisible
        }

        // All three must hold; when ActivityState.getInstance() is null the app counts as not
        // visible, so the result is false.
        return hasId && popinfoIsActiveVisible && !inappIsShowing;
    }

    /*
     * フォーマットに従った履歴テキストを作成します。
     */
    private static String describeMatch(String eventTrigger,
        ConditionCount count) {
        // A trigger over 20 characters is cut, e.g. 26 letters give "<abcdefghijklmnopqrst...> ".
        // A match with 2 of unlimited per day and 5 of 10 overall adds "matched. (2/-)(5/10)".
        StringBuilder buf = new StringBuilder();
        if (eventTrigger.length() > 20) {
            buf.append("<");
            buf.append(eventTrigger.substring(0, 20));
            buf.append("...> ");
        } else {
            buf.append("<");
            buf.append(eventTrigger);
            buf.append("> ");
        }

        if (count == null) {
            buf.append("no matched.");
        } else {
            buf.append("matched. ");
            // 1日あたり
            buf.append("(");
            buf.append(count.totalCountPerDay);
            buf.append("/");
            buf.append(count.maxTotalCountPerDay == -1
                ? "-" : count.maxTotalCountPerDay);
            buf.append(")");
            // 全期間通じて
            buf.append("(");
            buf.append(count.totalCount);
            buf.append("/");
            buf.append(count.maxTotalCount == -1
                ? "-" : count.maxTotalCount);
            buf.append(")");
        }
        return buf.toString();
    }

    private static List<ConditionCount> queryMatchingConditions(
        Context context, String eventTrigger) {
        // The query joins the period, condition and count tables on condition_id and keeps rows
        // whose total and per-day counts are under their limits (or unlimited), that are active,
        // whose event_name contains the trigger, and whose period holds the current time.
        Cursor cursor = null;
        List<ConditionCount> er = new ArrayList<>();
        try {
            SQLiteDatabase sql = ConditionDatabase.getReadableDb(context);
            String sqlString = "SELECT * FROM condition_period"
                + " LEFT JOIN condition USING (condition_id)"
                + " LEFT JOIN condition_count USING (condition_id)"
                + " WHERE ("
                + "total_count < max_total_count"
                + " OR max_total_count = -1" // 最大回数-1は、無制限の意味
                + ") AND ("
                + "total_count_per_day < max_total_count_per_day"
                + " OR max_total_count_per_day = -1" // 最大回数-1は、無制限の意味
                + ")"
                + " AND is_active = 1" // コンディションが有効になっていること
                + " AND event_name LIKE ?" // イベント名も一致
                + " AND ? BETWEEN start_time AND end_time ";
            // The trigger is wrapped in double quotes inside the LIKE pattern, so it must appear
            // quoted in event_name; the time argument is current epoch milliseconds.
            String[] args = new String[]{"%\"" + eventTrigger + "\"%",
                String.valueOf(System.currentTimeMillis())};
            cursor = sql.rawQuery(sqlString, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // ConditionCountに汲み出す
                    ConditionCount checkData = new ConditionCount(cursor);
                    er.add(checkData);
                }
                // Returning here still runs the finally block, which closes the cursor; a SQLite
                // error falls through and returns the empty list.
                return er;
            }
        } catch (SQLiteException e) {
            PLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return er;
    } // queryMatchingConditions()

    /**
     * 1日あたりのカウントをリセットする
     * @param context Context
     */
    private static void resetDailyCount(Context context) {
        try {
            SQLiteDatabase sql = ConditionDatabase.getWritableDb(context);
            // Per-day counts of every condition go to zero; total_count is left as is.
            sql.execSQL("UPDATE condition_count SET total_count_per_day = 0");
        } catch (SQLiteException e) {
            PLog.e(e);
        }
    }

}
