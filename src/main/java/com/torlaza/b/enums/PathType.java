/*
 * Maps path codes to enum values, falling back to UNDEFINED.
 */
package com.torlaza.b.enums;

import com.torlaza.util.Logger;

public enum PathType {
    INPUT("01"),
    GUIDE("02"),
    UNDEFINED("");

    private String code;

    PathType(String code) {
        this.code = code;
    }

    /**
     * A null or unknown code is logged and yields UNDEFINED; an empty string matches UNDEFINED
     * itself, without logging.
     */
    public static PathType fromCode(String code) {
        for (PathType pathType : PathType.values()) {
            if (pathType.getCode().equals(code)) {
                return pathType;
            }
        }
        Logger.logMessage("not found path enum value["+code+"]");
        return UNDEFINED;
    }

    public String getCode() {
        return this.code;
    }
}
