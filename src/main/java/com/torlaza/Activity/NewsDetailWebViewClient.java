/*
 * Drives the news detail web view. Phone and mail links are handed off, and a loading overlay
 * covers each page load. Each finished page gets its close button hidden and, unless it is blank,
 * a screen view logged with the page title.
 */
package com.torlaza.Activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.WebViewHelper;

import jp.quavalor.popinfo.sdk.CommonUtils;

class NewsDetailWebViewClient extends WebViewClient {
    final NewsActivity activity;

    NewsDetailWebViewClient(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // Returning true stops the web view from loading a link that the helper has handled.
        if (CommonUtils.startCallOrMail(activity, request.getUrl()))
            return true;

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Clearing history after each load leaves the detail view with no back stack of its own.
        activity.infoDetailWebView.clearHistory();
        // The script relies on the page defining jQuery's $ and hides the first element with class
        // closeBtn.
        WebViewHelper.injectScript(activity.infoDetailWebView, "(function(){\n" +
                "    $(\".closeBtn\")[0].hidden = true;\n" +
                "}());", true, activity);

        activity.loadingLayout.setVisibility(View.INVISIBLE);

        // NewsHomeClickListener loads about:blank to close the detail view, so that blank page is
        // not tracked.
        if (!url.equals("about:blank")) {
            String message = activity.getString(R.string.screen_name_info_info_detail) + " " + view.getTitle();
            AnalyticsTracker.trackScreenWithMessage(activity, message);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Hides the overlay on a failed load so that it does not stay on screen.
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }
}
