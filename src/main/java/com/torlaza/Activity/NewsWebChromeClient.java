/*
 * Chrome client for the news web views that returns true for every console message, which marks
 * each one as handled so none goes to the default log.
 */
package com.torlaza.Activity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class NewsWebChromeClient extends WebChromeClient {
    final NewsActivity activity;

    NewsWebChromeClient(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
