/*
 * Deep-link schemes the handler understands, each matched against its string value; LOGIN is the
 * only constant.
 */
package com.torlaza.deeplink.type;

import com.torlaza.deeplink.exception.DeepLinkException;

public enum DeepLinkScheme {

    /**
     * ログインアプリ
     */
    LOGIN("eneosloginapp");

    private String value;

    DeepLinkScheme(String value) {
        this.value = value;
    }

    /**
     * Unlike DeepLinkErrorType.fromValue, an unmatched or null value throws DeepLinkException with
     * INVALID_PARAMETER instead of falling back.
     */
    public static DeepLinkScheme fromValue(String value) throws DeepLinkException {

        for (DeepLinkScheme scheme : DeepLinkScheme.values()) {
            if (scheme.getValue().equals(value)) {
                return scheme;
            }
        }

        throw new DeepLinkException("not found scheme enum parameter = " + value, DeepLinkErrorType.INVALID_PARAMETER);
    }

    public String getValue() {
        return value;
    }
}
