/*
 * Asks the event-action service which action to run for a set of condition ids and returns the
 * reply as an ActionResult. The constructor builds the POST body once, and fetch posts it and maps
 * the reply. There is no saveResult override, so send() stores nothing.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.database.ActionResult;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionMatchedRequest extends ApiRequest {

    /**
     * Body sent on every call: condition_id as a JSON array of the given ids, plus popinfo_id,
     * device and appli_id.
     */
    private JSONObject params = new JSONObject();

    public ConditionMatchedRequest(Context context, long[] ids) throws JSONException {
        super(context);
        JSONArray arr = new JSONArray();
        for (long id : ids) {
            arr.put(id);
        }

        params.put("condition_id", arr);
        params.put("popinfo_id", PreferenceStore.getPopinfoId(context));
        params.put("device", "android");
        params.put("appli_id", MetaDataConfig.getMetaString(context, "POPINFO_APP_ID"));
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        return fetchMatch(context);
    }

    protected ActionResult fetchMatch(Context context) throws IOException {
        String url = UrlResolver.resolve(context, "https://event-action.service.example/v1/condition/_matched");
        ActionResult ar = new ActionResult();
        // Same timeout rule as the condition list: a resource value of 5 to 60 seconds is used,
        // otherwise 10000 ms.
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

        try {
            // Throws SdkException for a non-200 reply or a missing result, and ApiErrorException
            // when status is not OK.
            JSONObject json = postRequiredJson(url, params, (int)timeout, (int)timeout);
            ar.actionType = json.getString("action_type");
            // For "ignore" only actionType is filled, and the condition id and content fields are
            // never read.
            if (ar.actionType.equals("ignore")) return ar;
            ar.conditionId = json.getString("condition_id");
            JSONObject content = json.getJSONObject("content");
            ar.deliveryId = content.getString("delivery_id");
            ar.messageId = content.getString("message_id");
            ar.script = content.getString("script");
        } catch (JSONException e) {
            PLog.e(e);
            throw new SdkException(e);
        }
        return ar;
    }
}
