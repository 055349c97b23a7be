/*
 * Web client for the news info list page. Every link tapped there opens in the separate detail web
 * view instead of navigating the list. The list stays hidden behind the loading overlay until each
 * load finishes.
 */
package com.torlaza.Activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.quavalor.popinfo.sdk.CommonUtils;

class NewsWebViewClient extends WebViewClient {
    final NewsActivity activity;

    NewsWebViewClient(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String detailUrl) {

        // This String overload gets the URL as text, so it is parsed before phone and mail links
        // are handed off.
        if (CommonUtils.startCallOrMail(activity, Uri.parse(detailUrl)))
            return true;

        // The detail view is set up before the URL is shown in it.
        activity.setupDetailWebView();
        activity.showDetailUrl(detailUrl);

        // Returning true for every link keeps the list page itself from navigating.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.infoWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        activity.loadingLayout.setVisibility(View.INVISIBLE);
        activity.infoWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This handler only hides the overlay and leaves infoWebView's visibility as it is.
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }
}
