/*
 * Sends changed setting items to the user setting endpoint, reusing UserStatusRequest's parameter
 * building, posting and optional saving of the sent *_enabled values.
 */
package jp.quavalor.popinfo.sdk.api;

import android.content.Context;

import java.util.List;

import jp.quavalor.popinfo.sdk.common.SettingItem;

import org.json.JSONException;

/**
 * 変更された設定をサーバーに送る
 */
public class SettingRequest extends UserStatusRequest {

    /**
     * @param saveStatus true の場合、送った値を次回の比較用に保存する
     */
    public SettingRequest(Context context, List<SettingItem> items, boolean saveStatus) throws JSONException {
        super(context, items, "https://api.service.example/api/3.0/user/setting", saveStatus);
    }
}
