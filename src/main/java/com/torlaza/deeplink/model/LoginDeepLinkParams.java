/*
 * Validates and holds the login and key values carried by a login deep link.
 */
package com.torlaza.deeplink.model;

import android.text.TextUtils;

import com.torlaza.deeplink.type.DeepLinkErrorType;
import com.torlaza.deeplink.exception.DeepLinkException;
import com.torlaza.deeplink.model.base.DeepLinkParams;

import java.util.Map;

/**
 * ログイン用のディープリンクパラメータ
 */
public class LoginDeepLinkParams extends DeepLinkParams {

    private String login;
    private String key;

    public String getKey() {
        return key;
    }

    /**
     * 必須 [login] 必須 [key]
     */
    public void parse(Map<String, String> params) throws DeepLinkException {
        // The checks run in order: login present, login length, key present. The first failure
        // throws INVALID_LOGIN_APP_PARAMETER. The login must be exactly 10 characters, so "12345"
        // fails with "invalid parameter login length = 5". The fields are written only after every
        // check passes, so a failed parse leaves them unchanged.
        final int loginLength = 10;
        String login = "";
        String key = "";

        if (params.containsKey("login")) {
            login = params.get("login");
        }

        if (TextUtils.isEmpty(login)) {
            throw new DeepLinkException("invalid parameter login", DeepLinkErrorType.INVALID_LOGIN_APP_PARAMETER);
        }

        if (loginLength != login.length()) {
            throw new DeepLinkException("invalid parameter login length = " + login.length(), DeepLinkErrorType.INVALID_LOGIN_APP_PARAMETER);
        }

        if (params.containsKey("key")) {
            key = params.get("key");
        }

        if (TextUtils.isEmpty(key)) {
            throw new DeepLinkException("invalid parameter key", DeepLinkErrorType.INVALID_LOGIN_APP_PARAMETER);
        }

        this.login = login;
        this.key = key;
    }

    public String getLogin() {
        return login;
    }
}
