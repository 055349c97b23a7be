/*
 * Pairs each screen with a fixed integer code read by getCode. Codes run from 1000 to 1012, with
 * NONE at -1, and PASSCODE_REGIST (1007) is declared before 1005 and 1006.
 */
package com.torlaza;

public enum ScreenType {

    MAIN(1000),
    NEWS(1001),
    INFO(1002),
    TERMS_OF_SERVICE(1003),
    NEWS_DETAIL(1004),
    PASSCODE_REGIST(1007),
    PASSCODE(1005),
    PASSCODE_LOCK(1006),
    LMALL(1008),
    HOW_TO_USE(1009),
    KOKOIKO_TOP_MENU(1010),
    POP_INFO(1011),
    DIRECT_DESTROY(1012),
    NONE(-1);

    private int code;

    ScreenType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
