/*
 * Asks the server for a temporary popinfo ID. The constructor builds the app ID, device, model and
 * OS release parameters once. fetch posts them to the resolved endpoint and returns the ID string,
 * and saveResult stores that string as the temp ID.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仮の popinfo ID を発行してもらう。結果の ID は有効化まで仮 ID として保存する。
 */
public class TempIdRequest extends ApiRequest {

    private JSONObject params = new JSONObject();

    public TempIdRequest(Context context) throws JSONException {
        super(context);
        params.put("appli_id", MetaDataConfig.getMetaString(context, "POPINFO_APP_ID"));
        params.put("device", "android");
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        // UrlResolver may swap the scheme and host for a configured override while keeping the
        // path.
        String url = UrlResolver.resolve(context, "https://api.service.example/api/3.0/popinfo_id/temp");
        try {
            // The answer is {"popinfo_id": "..."}.
            return postRequiredJson(url, params).getString("popinfo_id");
        } catch (JSONException e) {
            // A reply that lacks popinfo_id ends up here and is rethrown wrapped as SdkException.
            throw new SdkException(e);
        }
    }

    @Override
    protected void saveResult(Context context, Object fetched) {
        // The cast holds because fetch returns the ID as a String.
        PreferenceStore.setTempId(context, (String) fetched);
    }
}
