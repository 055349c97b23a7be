/*
 * Name and value pair for a request; its two constructors allow only a String or a boxed Boolean
 * as the value.
 */
package jp.quavalor.popinfo.sdk.common;

import android.util.Pair;

/**
 * リクエストのパラメータ(名前, 値)。値は String か Boolean。
 */
public class RequestParam extends Pair<String, Object> {

    public RequestParam(String name, String value) {
        super(name, value);
    }

    public RequestParam(String name, boolean value) {
        super(name, value);
    }
}
