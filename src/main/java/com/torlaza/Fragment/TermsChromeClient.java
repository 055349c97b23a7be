/*
 * Chrome client for the terms WebView. Its onConsoleMessage returns true, which marks each page
 * console message as handled, so WebView does not log it.
 */
package com.torlaza.Fragment;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class TermsChromeClient extends WebChromeClient {
    final TermsOfServiceFragment fragment;

    TermsChromeClient(TermsOfServiceFragment termsOfServiceFragment) {
        fragment = termsOfServiceFragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }
}
