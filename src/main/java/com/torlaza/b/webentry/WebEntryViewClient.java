/*
 * Follows page loads in the entry WebView. It shows the loading overlay as pages start, hides it
 * on errors, and injects the form-result script when a page finishes. It also reports auth success
 * or a forced close to the fragment and its listener. URLs that CommonUtils.startCallOrMail
 * accepts are consumed there instead of being loaded.
 */
package com.torlaza.b.webentry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlaza.webscript.WebViewScriptHelper;

import jp.quavalor.popinfo.sdk.CommonUtils;

class WebEntryViewClient extends WebViewClient {
    final WebEntryFragment fragment;

    WebEntryViewClient(WebEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // When the finished URL contains this path, success is reported and the form-result script
        // is skipped.
        if(url.contains("my.portal.example/webapp/ToTP01020101")) {
            //認証成功で通知
            fragment.notifyAuthSuccess();
            return;
        }
        WebViewScriptHelper helper = new WebViewScriptHelper(view);
        helper.injectFormResultScript();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Uri backUri = Uri.parse(url);
        // A back URI is stopped before it loads and never shows the overlay; the listener is asked
        // to close the entry instead.
        if (WebViewScriptHelper.isBackPressedUri(backUri)) {
            view.stopLoading();
            if (fragment.listener != null) {
                fragment.listener.onForceClose();
            }
            return;
        }
        fragment.showLoading();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This callback also fires for failed subresources, so any such error hides the overlay.
        fragment.hideLoading();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (!TextUtils.isEmpty("") && TextUtils.equals("product", "kakunin")) {
            handler.proceed("YOUR_BASIC_AUTH_USER", "YOUR_BASIC_AUTH_PASSWORD");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Activity activity = fragment.requireActivity();
        if (CommonUtils.startCallOrMail(activity, request.getUrl())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
