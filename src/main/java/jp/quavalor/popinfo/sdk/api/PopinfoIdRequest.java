package jp.quavalor.popinfo.sdk.api;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONException;

/**
 * この端末のトークンに登録されている popinfo ID をサーバーから取得する
 */
public class PopinfoIdRequest extends ApiRequest {

    public PopinfoIdRequest(Context context) {
        super(context);
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        String url = UrlResolver.resolve(context, "https://api.service.example/api/3.0/popinfo_id?appli_id=")
                + Uri.encode(MetaDataConfig.getMetaString(context, "POPINFO_APP_ID"))
                + "&token=" + Uri.encode(PreferenceStore.getToken(context));
        try {
            return getJson(url).getString("popinfo_id");
        } catch (JSONException e) {
            throw new SdkException(e);
        }
    }
}
