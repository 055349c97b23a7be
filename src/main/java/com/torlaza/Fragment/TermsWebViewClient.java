/*
 * Drives the terms WebView's loading state and agree button through the owning
 * TermsOfServiceFragment. A page start shows loading, and a page finish hides it and enables
 * agreeing unless the page title is the not-found title. Load errors are reported through the
 * fragment's activity. The client answers HTTP auth only for the terms URL's host, hands SSL
 * errors to a dialog, and sends tel, call and mail links out of the WebView.
 */
package com.torlaza.Fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlaza.util.Logger;
import com.torlaza.util.WebUtils;

import jp.quavalor.popinfo.sdk.CommonUtils;

class TermsWebViewClient extends WebViewClient {
    final TermsOfServiceFragment fragment;

    TermsWebViewClient(TermsOfServiceFragment termsOfServiceFragment) {
        fragment = termsOfServiceFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        fragment.hideLoading();
        // Agreeing is enabled first and then turned off again for a not-found page, so the title
        // check must stay after this line.
        fragment.setAgreeEnabled(true);
        if (TextUtils.equals("ページが見つかりませんでした", webView.getTitle())) {
            fragment.activity.showError(true);
            fragment.setAgreeEnabled(false);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        fragment.startLoading();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // Pre-API 23 callback; it shows the error but not the dialog that the newer callback adds.
        super.onReceivedError(webView, i, str, str2);
        fragment.activity.showError(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // On API 23 and later this fires for each failing request, subresources included, before
        // the error is shown.
        fragment.showErrorDialogIfNeeded();
        fragment.activity.showError(true);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String str, String str2) {
        // The built-in login goes only to the terms page's own host; any other host is refused.
        if (TextUtils.equals(str, Uri.parse(TermsOfServiceFragment.TERMS_URL).getHost())) {
            httpAuthHandler.proceed("webuser", "PASSWORD_PLACEHOLDER");
        } else {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, str, str2);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The dialog receives the handler, so whether the load proceeds or is cancelled is left to
        // it.
        new WebUtils.SslDialogHolder(sslErrorHandler, fragment.getActivity()).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        Logger.logMessage(String.format("url: %s", str));
        // Every clicked URL is stored here, not only tel links, before it is routed.
        fragment.pendingTelUrl = str;
        if (str.startsWith("tel:")) {
            fragment.callPhone(fragment.getActivity(), fragment.pendingTelUrl);
            // Returning true keeps the WebView from loading a URL handled here; false lets the
            // WebView load it itself.
            return true;
        } else if (CommonUtils.startCallOrMail(fragment.requireActivity(), Uri.parse(str))) {
            return true;
        } else {
            return false;
        }
    }
}
