/*
 * Adds an Authorization header to a DownloadManager request when authentication is enabled.
 * isAuthEnabled switches on a constant string that has only a default branch, so it returns false
 * and the request is left unchanged. An empty token also skips the header.
 */
package com.torlaza.util;

import android.app.DownloadManager;
import android.text.TextUtils;

public class DownloadAuthHelper {

    public static void addAuthorizationHeader(DownloadManager.Request request) {

        if (!isAuthEnabled()) return;

        String token = getAuthToken();
        if(TextUtils.equals(token, "")) return;

        request.addRequestHeader("Authorization", token);
    }

    private static boolean isAuthEnabled() {
        // 現在のフレーバーでは認証ヘッダーを付与しない
        switch ("product") {
            default:
                return false;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private static String getAuthToken() {
        if (!isAuthEnabled()) return "";

        String auth = "";

        switch ("product") {
            default:
                break;
        }
        return auth;
    }
}
