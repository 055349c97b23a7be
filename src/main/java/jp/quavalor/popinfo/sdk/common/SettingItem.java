/*
 * Setting name and value pair; unlike RequestParam, any Object is accepted as the value.
 */
package jp.quavalor.popinfo.sdk.common;

import android.util.Pair;

/**
 * サーバーに送る設定項目(設定名, 値)
 */
public class SettingItem extends Pair<String, Object> {

    public SettingItem(String first, Object second) {
        super(first, second);
    }
}
