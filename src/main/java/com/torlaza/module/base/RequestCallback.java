/*
 * Three callbacks, each given a string tag, which the observers here call once an outcome has been
 * decided.
 */
package com.torlaza.module.base;

public interface RequestCallback {
    void onStart(String tag);

    void onSuccess(String tag);

    void onFailure(String tag);
}
