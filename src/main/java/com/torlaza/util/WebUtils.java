/*
 * Collects static helpers for the app's WebViews: zoom, viewport and user-agent setup, per-host
 * HTTP auth answers, screen-view logging, error routing to SorryActivity or the first activity,
 * and URL blocking. SslDialogHolder builds the yes/no dialog shown on SSL errors, and its buttons
 * reach the SslErrorHandler through a package-private field.
 */
package com.torlaza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torlaza.Activity.SorryActivity;
import com.torlaza.R;

import java.util.regex.Pattern;

public class WebUtils {

    /**
     * Enables pinch zoom while hiding the on-screen zoom buttons, and lets pages use a wide
     * viewport shown zoomed out to fit. It then appends the app's user-agent part.
     */
    public static void configureWebView(WebView webView, Context context) {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        appendUserAgent(webView, context);

    }

    /**
     * Chooses a fixed user name and password by host: an exact match for the production and test
     * hosts, and for staging either an exact match or any host containing "ws.staging.example".
     * For any other host it returns without calling proceed or cancel on the handler.
     */
    public static void handleHttpAuth(WebView view, HttpAuthHandler handler, String host, String realm) {
        String username = "";
        String password = "";

        Logger.logMessage(host);

        if (TextUtils.equals(host, "app.example")) {
            username = "PROD_AUTH_USER";
            password = "PROD_AUTH_PASSWORD";
        } else if (TextUtils.equals(host, "staging.example") ||
                (!TextUtils.isEmpty(host) && host.contains("ws.staging.example"))) {
            username = "STAGING_AUTH_USER";
            password = "STAGING_AUTH_PASSWORD";
        } else if (TextUtils.equals(host, "test.example")) {
            username = "TEST_AUTH_USER";
            password = "TEST_AUTH_PASSWORD";
        } else {
            return;
        }

        handler.proceed(username, password);

    }

    /**
     * Logs a screen view named after the WebView page's title
     */
    public static void sendGaPageView (Fragment context, String error_type) {
        // A null error type is treated as empty, so the screen name is just "Webview:", while an
        // error type "timeout" gives "Webview:timeout".
        error_type = (error_type == null) ? "" : error_type;
        String tracking_string = String.format("%s%s", "Webview:", error_type);
        AnalyticsTracker.trackFragmentScreenWithMessage(context, tracking_string);
    }

    public static void openSorryScreen(String title, String content, Activity activity) {

        // Title and content travel as the SORRY_TITLE and SORRY_CONTENT extras.
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing SorryActivity in the
        // task instead of stacking another on top.
        Intent goSorry = new Intent(activity, SorryActivity.class);
        goSorry.putExtra("SORRY_TITLE", title);
        goSorry.putExtra("SORRY_CONTENT", content);
        goSorry.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(goSorry);
    }

    /**
     * Returns true after sending the user to the first activity with an error message, and false
     * for any other code so the caller handles it. A timeout gets its own message, while the
     * listed connection, lookup, auth, I/O, redirect, file and rate-limit errors share one.
     */
    public static boolean handleNetworkError(int errorCode, Context context) {
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
                AppUtils.startFirstActivityWithMessage(context, context.getString(R.string.dialog_network_error_title), context.getString(R.string.dialog_network_timeout_message));
                return true;
            case WebViewClient.ERROR_UNKNOWN:
            case WebViewClient.ERROR_HOST_LOOKUP:
            case WebViewClient.ERROR_AUTHENTICATION:
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_IO:
            case WebViewClient.ERROR_REDIRECT_LOOP:
            case WebViewClient.ERROR_FILE_NOT_FOUND:
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                AppUtils.startFirstActivityWithMessage(context, context.getString(R.string.dialog_network_error_title), context.getString(R.string.dialog_network_error_over_400_mesage));
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false (allowed) only for URLs under the webapp path, outside its campaign subpath,
     * that contain "Action.do" or "Action_PartialValidate.do". A webapp URL ending in
     * "LoginAction.do" passes, while the webapp top page, any campaign page and any other site
     * return true. url must not be null, since startsWith is called on it.
     */
    public static boolean shouldBlockUrl(String url) {

        boolean isWebAppPage = url.startsWith("https://my.portal.example/webapp/")
                && !url.startsWith("https://my.portal.example/webapp/campaign/");

        // Logs "true" exactly when the early return below blocks the URL.
        Logger.logMessage(isWebAppPage ? "false" : "true");

        if (!isWebAppPage)
            return true;

        // find() matches anywhere in the URL, including the query string.
        return !Pattern
                .compile("Action\\.do|Action_PartialValidate\\.do")
                .matcher(url)
                .find();
    }

    /**
     * Holds the SslErrorHandler and the dialog for one SSL error; handler is package-private so
     * both button listeners can read it at click time.
     */
    public static class SslDialogHolder{
        SslErrorHandler handler;
        private AlertDialog dialog;

        public SslDialogHolder(SslErrorHandler handler, Activity activity) {
            // With a null handler or activity nothing is built, so handler and dialog stay null
            // and show() does nothing.
            if (handler!= null && activity != null) {
                this.handler = handler;
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
                dlgAlert.setTitle(R.string.dialog_ssl_error_title);
                dlgAlert.setMessage(R.string.dialog_ssl_error_message);
                dlgAlert.setPositiveButton(R.string.yes, new SslProceedListener(this));
                dlgAlert.setNegativeButton(R.string.no, new SslCancelListener(this));
                dialog = dlgAlert.create();
            }
        }

        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

    }

    /**
     * Reads the WebView's current user agent and appends a space plus AppUtils.getAppUserAgent;
     * calling it again on the same WebView appends the app part a second time.
     */
    public static void appendUserAgent(WebView webview, Context context){
        String user_agent = webview.getSettings().getUserAgentString();

        user_agent = user_agent + " " + AppUtils.getAppUserAgent(context);

        webview.getSettings().setUserAgentString(user_agent);
    }
}
