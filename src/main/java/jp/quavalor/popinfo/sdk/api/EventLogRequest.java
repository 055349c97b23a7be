/*
 * Posts one event JSON object to the event log endpoint for this app and popinfo id, and returns
 * the reply's result object. Nothing is saved afterward.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;

import org.json.JSONObject;

public class EventLogRequest extends ApiRequest {

    private JSONObject event;
    private String trigger;

    public EventLogRequest(Context context, JSONObject event, String trigger) {
        super(context);
        PLog.d("<ET> EventLogApiRequest()");
        this.event = event;
        this.trigger = trigger;
    }
    
    @Override
    protected Object fetch(Context context) throws IOException {
        return postEvent(context);
    }

    protected JSONObject postEvent(Context context) throws IOException {

        String popinfoId = PreferenceStore.getPopinfoId(context);
        String appId = MetaDataConfig.getMetaString(context, "POPINFO_APP_ID");

        // The trigger is placed into the query string exactly as it was passed.
        String url = String.format(
                UrlResolver.resolve(context, "https://events.service.example/api/3.0/event/log/android/%s/%s/?trigger=%s"),
                appId, popinfoId, trigger);

        // Uses the 20000 ms default timeouts. A missing result raises SdkException.
        return postRequiredJson(url, event);
    }
}
