/*
 * Moves the fragment's WebView one page forward in its history when the forward button is tapped,
 * and does nothing when there is no forward entry.
 */
package com.torlaza.Fragment;

import android.view.View;

/**
 * Navigates the WebView forward when tapping the forward button.
 */
class WebViewForwardListener implements android.view.View.OnClickListener {

    final WebViewFragment fragment;

    WebViewForwardListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(this.fragment.webView.canGoForward()) {
             this.fragment.webView.goForward();
        }
    }

}
