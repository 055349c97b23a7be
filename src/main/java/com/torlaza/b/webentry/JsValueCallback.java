/*
 * Receives the value read by the script that WebEntryChromeClient runs on the authentication
 * contract input screen. After WebViewHelper.unquote, a code in the fragment's list, such as
 * "041", hides loading and shows the WebView; any other code, such as "099", opens the
 * unsupported-card dialog.
 */
package com.torlaza.b.webentry;

import android.view.View;
import android.webkit.ValueCallback;

import com.torlaza.util.Logger;
import com.torlaza.util.WebViewHelper;

class JsValueCallback implements ValueCallback<String> {
    final WebEntryChromeClient owner;

    JsValueCallback(WebEntryChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveValue(String value) {
        String errorCode = WebViewHelper.unquote(value);
        Logger.logMessage("初回ログイン簡素化：" + errorCode);
        if (! this.owner.fragment.isErrorCode(errorCode)) {
            this.owner.fragment.showUnsupportedCardError();
        } else {
            this.owner.fragment.hideLoading();
            this.owner.fragment.webView.setVisibility(View.VISIBLE);
        }
    }
}
