/*
 * Web view client for the top screen that only logs the URL at the start and at the end of each
 * page load, and otherwise keeps the default behaviour.
 */
package com.torlaza.Fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlaza.util.Logger;

class PageLoadLogger extends WebViewClient {
    final TopFragment fragment;

    PageLoadLogger (TopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logMessage(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.logMessage(url);
    }
}
