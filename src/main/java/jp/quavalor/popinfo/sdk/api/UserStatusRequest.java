/*
 * Posts one JSON object holding the app ID, the stored popinfo ID, the device type and the
 * caller-given key/value pairs. When saveStatus is set, it then merges the sent *_enabled values
 * into a stored JSON snapshot. The public constructor targets the status endpoint and always
 * saves, while the package constructor takes any URL and save choice, as SettingRequest uses it.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.Context;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.common.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * トークンと各機能の有効状態をサーバーに送る。送った *_enabled の値は次回の比較用に保存する。
 */
public class UserStatusRequest extends ApiRequest {

    private final JSONObject params = new JSONObject();
    /**
     * Kept so that saveResult can record exactly the pairs that were sent.
     */
    private final List<? extends Pair<String, Object>> items;
    private final String url;
    private final boolean saveStatus;

    public UserStatusRequest(Context context, List<RequestParam> items) throws JSONException {
        this(context, items, "https://api.service.example/api/3.0/user/status", true);
    }

    /**
     * @param saveStatus true の場合、送った値を次回の比較用に保存する
     */
    UserStatusRequest(Context context, List<? extends Pair<String, Object>> items, String url, boolean saveStatus)
            throws JSONException {
        super(context);
        this.items = items;
        this.url = url;
        this.saveStatus = saveStatus;
        params.put("appli_id", MetaDataConfig.getMetaString(context, "POPINFO_APP_ID"));
        params.put("popinfo_id", PreferenceStore.getPopinfoId(context));
        params.put("device", "android");
        // Items go in after the fixed fields, so an item with the same key replaces that field,
        // and a key repeated in the list keeps its last value.
        for (Pair<String, Object> item : items) {
            params.put(item.first, item.second);
        }
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        return postRequiredJson(UrlResolver.resolve(context, url), params);
    }

    @Override
    protected void saveResult(Context context, Object fetched) {
        if (saveStatus) {
            saveSentStatus(context, items);
        }
    }

    /**
     * 送った *_enabled の値を popinfo_old_send_value に重ねて保存する
     */
    static void saveSentStatus(Context context, List<? extends Pair<String, Object>> sent) {
        try {
            String old = PreferenceStore.getString(context, "popinfo_old_send_value");
            // Merging onto the previous snapshot keeps keys not sent this time. For example, old
            // {a_enabled:true} plus sent b_enabled=false and token=x gives
            // {a_enabled:true,b_enabled:false}.
            JSONObject status = old == null ? new JSONObject() : new JSONObject(old);
            for (Pair<String, Object> item : sent) {
                if (item.first.endsWith("_enabled")) {
                    status.put(item.first, item.second);
                }
            }
            PreferenceStore.putString(context, "popinfo_old_send_value", status.toString());
        } catch (JSONException e) {
            // A stored snapshot that is not valid JSON is logged, and nothing is saved.
            PLog.e(e);
        }
    }
}
