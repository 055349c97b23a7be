/*
 * Reads the WebView cookies for the portal host and picks out the session cookie. It also parses
 * comma-separated key=value text into a map; AppUtils.getCookieValue chains the two steps.
 */
package com.torlaza.util;

import android.webkit.CookieManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Cookie操作系のユーティリティクラスになります
 */
public class CookieUtils {

    /**
     * セッションCookieの名前
     */
    private static final String SESSION_KEY = "MYTS3DISP";

    /**
     * 現在のWebViewに保存されているCookie(Cookie名がMYTS3DISP)を取得します
     */
    public static String getSessionCookie() {
        final CookieManager cookieManager = CookieManager.getInstance();
        try {
            // When no cookie exists for the host, null is returned. Spaces are stripped from every
            // cookie.
            String rawCookies = cookieManager.getCookie("https://my.portal.example");
            if (rawCookies == null) return null;
            String[] cookies = URLDecoder.decode(rawCookies, "UTF-8").split(";");
            for (String cookie : cookies) {
                String c = cookie.replace(" ", "");
                // The returned string keeps its "MYTS3DISP=" prefix, so a later parse sees that
                // text in front of the first pair.
                if (c.startsWith(SESSION_KEY + "=")) {
                    return c;
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }

        return null;
    }

    /**
     * Splits on "," and then each piece on "=". Only pieces that give exactly two parts are kept,
     * and a later duplicate key overwrites an earlier one. For example, "a=1,b=2,c,d=" gives {a=1,
     * b=2}; null gives an empty map.
     */
    public static Map<String, String> parseKeyValuePairs(String pairs) {
        String[] strArray = pairs == null ? new String[0] : pairs.split(",");

        Map<String, String> m = new HashMap<>();

        for (String str : strArray) {
            String[] kv = str.split("=");
            if (kv.length == 2) m.put(kv[0], kv[1]);
        }
        return m;
    }



}
