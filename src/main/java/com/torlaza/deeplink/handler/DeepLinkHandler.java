/*
 * Routes a deep-link parameter map to the handler for its scheme. handle requires a "scheme" entry
 * and converts it with DeepLinkScheme.fromValue, which throws on unknown values. For the login
 * scheme, the rest of the map is parsed into LoginDeepLinkParams and passed to the callback. Any
 * validation failure reaches the caller of handle as a DeepLinkException.
 */
package com.torlaza.deeplink.handler;

import android.app.Activity;

import com.torlaza.deeplink.type.DeepLinkErrorType;
import com.torlaza.deeplink.type.DeepLinkScheme;
import com.torlaza.deeplink.exception.DeepLinkException;
import com.torlaza.deeplink.model.LoginDeepLinkParams;
import com.torlaza.deeplink.model.base.DeepLinkParams;

import java.util.Map;

public class DeepLinkHandler {

    public void handle(Activity activity, Map<String, String> params, DeepLinkHandler.DeepLinkCallback callback) throws DeepLinkException {

        if (params == null || !params.containsKey("scheme")) {
            throw new DeepLinkException("deep link param is null", DeepLinkErrorType.INVALID_PARAMETER);
        }

        DeepLinkScheme scheme = DeepLinkScheme.fromValue(params.get("scheme"));

        switch (scheme) {

            case LOGIN:
                handleLogin(params, callback);
                break;

            default:
                break;
        }
    }

    /**
     * ログインアプリ用スキーマ処理
     */
    private void handleLogin(Map<String, String> params, DeepLinkHandler.DeepLinkCallback callback) throws DeepLinkException {
        // The callback runs synchronously, and only after parse has succeeded, so it never
        // receives a half-filled params object.
        LoginDeepLinkParams deepLinkParams = new LoginDeepLinkParams();
        deepLinkParams.parse(params);
        callback.onDeepLink(DeepLinkScheme.LOGIN, deepLinkParams);
    }

    public interface DeepLinkCallback {
        void onDeepLink(DeepLinkScheme scheme, DeepLinkParams params);
    }
}
