package jp.quavalor.popinfo.sdk.api;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.common.SettingItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 変更された設定をサーバーに送る
 */
public class SettingRequest extends ApiRequest {

    private final JSONObject params = new JSONObject();
    private final List<SettingItem> items;
    private final boolean saveStatus;

    /**
     * @param saveStatus true の場合、送った値を次回の比較用に保存する
     */
    public SettingRequest(Context context, List<SettingItem> items, boolean saveStatus) throws JSONException {
        super(context);
        this.items = items;
        this.saveStatus = saveStatus;
        params.put("appli_id", MetaDataConfig.getMetaString(context, "POPINFO_APP_ID"));
        params.put("popinfo_id", PreferenceStore.getPopinfoId(context));
        params.put("device", "android");
        for (SettingItem item : items) {
            params.put(item.first, item.second);
        }
    }

    @Override
    protected Object fetch(Context context) throws IOException {
        return postRequiredJson(UrlResolver.resolve(context, "https://api.service.example/api/3.0/user/setting"), params);
    }

    @Override
    protected void saveResult(Context context, Object fetched) {
        if (saveStatus) {
            UserStatusRequest.saveSentStatus(context, items);
        }
    }
}
