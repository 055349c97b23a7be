package jp.quavalor.popinfo.sdk.api;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仮の popinfo ID を有効化する。status OK の応答で true を返す。
 */
public class ActivateIdRequest extends ApiRequest {

    private final String id;

    public ActivateIdRequest(Context context, String id) {
        super(context);
        this.id = id;
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        String url = UrlResolver.resolve(context, "https://api.service.example/api/3.0/popinfo_id/activate");
        try {
            JSONObject params = new JSONObject();
            params.put("appli_id", MetaDataConfig.getMetaString(context, "POPINFO_APP_ID"));
            params.put("popinfo_id", id);
            // An error status throws ApiErrorException, so reaching the return means it was activated.
            postRequiredJson(url, params);
            return Boolean.TRUE;
        } catch (JSONException e) {
            throw new SdkException(e);
        }
    }
}
