/*
 * Error categories for deep links, each tied to a string code.
 */
package com.torlaza.deeplink.type;

import com.torlaza.util.Logger;

public enum DeepLinkErrorType {
    /**
     * "InvalidParam"
     */
    INVALID_PARAMETER("InvalidParam"),

    /**
     * "InvalidLoginAppParam"
     */
    INVALID_LOGIN_APP_PARAMETER("InvalidLoginAppParam"),

    /**
     * "RequiredAuth"
     */
    REQUIRED_AUTHENTICATION("RequiredAuth"),

    /**
     * "NotFoundCard"
     */
    NOT_FOUND_DIGIT_CARD("NotFoundCard");

    private String value;

    DeepLinkErrorType(String value) {
        this.value = value;
    }

    /**
     * Matches the code exactly and case-sensitively. An unknown or null value is logged and falls
     * back to INVALID_PARAMETER instead of throwing, so callers always get a non-null type.
     */
    public static DeepLinkErrorType fromValue(String value) {

        for (DeepLinkErrorType errorType : DeepLinkErrorType.values()) {
            if (errorType.getValue().equals(value)) {
                return errorType;
            }
        }

        Logger.logMessage("not found deep link error type value = [" + value + "]");
        return INVALID_PARAMETER;
    }

    public String getValue() {
        return value;
    }
}
