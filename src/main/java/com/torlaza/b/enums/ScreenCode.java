/*
 * Lists the screen codes that form results report, each matched by exact string through fromCode.
 */
package com.torlaza.b.enums;

public enum ScreenCode {
    AUTHENTICATION_CONTRACT_INPUT("FbTP01020124"),
    WEB_USE_REGISTRATION("FbTP01020123"),
    COMPLETE_ENTRY_SETTING("FbTP01020110"),
    COMMON_ERROR("EmbCommonError"),
    UNEXPECTED_ERROR("EmbUnexpectedError"),
    UNDEFINED("");

    private String code;

    ScreenCode(String code) {
        this.code = code;
    }

    /**
     * Unlike PathType.fromCode, an unmatched or null code returns UNDEFINED silently; an empty
     * string also yields UNDEFINED.
     */
    public static ScreenCode fromCode(String code) {
        for (ScreenCode screenCode : ScreenCode.values()) {
            if (screenCode.getCode().equals(code)) {
                return screenCode;
            }
        }
        return UNDEFINED;
    }

    public String getCode() {
        return this.code;
    }
}
