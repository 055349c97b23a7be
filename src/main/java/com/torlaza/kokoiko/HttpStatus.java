/*
 * Named HTTP status codes, each exposing its numeric value through getCode.
 */
package com.torlaza.kokoiko;

public enum HttpStatus {

    SUCCESS(200), E400(400), E405(405), E500(500), E999(999);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
