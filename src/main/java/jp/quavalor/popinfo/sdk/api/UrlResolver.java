package jp.quavalor.popinfo.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import jp.quavalor.popinfo.sdk.common.MetaDataConfig;

/**
 * SDK の API の接続先を決める
 */
public final class UrlResolver {

    /**
     * 接続先の指定(システムプロパティ popinfo.api.base、なければメタデータ POPINFO_API_BASE_URL)があれば、
     * 既定の URL のスキームとホストをそれに置き換える。指定がなければ既定の URL をそのまま返す。
     * 例: 指定 "http://127.0.0.1:8080" で "https://events.service.example/api/3.0/x" は
     * "http://127.0.0.1:8080/api/3.0/x" になる。
     */
    public static String resolve(Context context, String defaultUrl) {
        String base = System.getProperty("popinfo.api.base");
        if (TextUtils.isEmpty(base)) {
            base = MetaDataConfig.getMetaString(context, "POPINFO_API_BASE_URL");
        }
        if (TextUtils.isEmpty(base)) {
            return defaultUrl;
        }
        return base + defaultUrl.substring(defaultUrl.indexOf('/', defaultUrl.indexOf("://") + 3));
    }
}
