package com.torlaza.Fragment;

import android.view.View;

/**
 * Navigates the WebView back when tapping the back button.
 */
class WebViewBackListener implements android.view.View.OnClickListener {

    final WebViewFragment fragment;

    WebViewBackListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(this.fragment.webView.canGoBack()) {
             this.fragment.webView.goBack();
        }
    }

}
