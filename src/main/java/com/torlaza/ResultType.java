/*
 * Maps integer result codes to result types, with NONE as the fallback.
 */
package com.torlaza;

public enum ResultType {
    CARD_SELECT(1001),
    NONE(0);

    private int value;

    ResultType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches the values in order, so an unknown code such as 5 gives NONE, as 0 does.
     */
    public static ResultType fromValue(int value) {
        ResultType[] types = ResultType.values();
        for (ResultType type : types) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return NONE;
    }
}
