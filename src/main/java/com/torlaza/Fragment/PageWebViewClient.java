/*
 * Drives the top screen's web view. As a load starts it decides whether to hide the page or show a
 * loading indicator; after a load it restarts the session timer, runs the scraping script and
 * sends an analytics screen view. It also intercepts navigation for single sign-on, logout, member
 * pages, phone or mail links and blocked URLs. Network errors other than favicon, tracker and PDF
 * requests are reported and put the fragment into error mode. All state lives on the shared
 * TopFragment: userData and inCampaignRegister are read here, and webViewMode is written.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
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

import androidx.core.content.ContextCompat;

import java.util.Locale;

import com.torlaza.ScriptUtil;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;
import com.torlaza.util.SessionTimer;
import com.torlaza.util.WebUtils;

import jp.quavalor.popinfo.sdk.CommonUtils;

class PageWebViewClient extends WebViewClient {
    final TopFragment fragment;

    PageWebViewClient(TopFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * @return PDFのURLのときtrue
     */
    public boolean isPdfUrl(String u) {
        Logger.logMessage("u=" + u);
        // Matches either the PDF download command or a '.pdf' substring anywhere in the URL, query
        // included, so a URL ending 'file.pdf?x=1' counts; null gives false.
        return u != null && (u.contains("command=doDownloadPdf") || u.contains(".pdf"));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.logMessage(url);
        // Every finished page whose URL contains the member-portal host starts the session timer
        // again.
        if (url.contains("my.portal.example")) {
            SessionTimer.start();
        }

        // The scraping script runs after every finished page, whatever the host, before the
        // analytics decision.
        fragment.topController.runScrapingScript();
        final String title = view.getTitle();
        // ロード完了したらGAを送信
        final ScriptUtil.PageRoute route = ScriptUtil.PageRoute.fromUrl(url);
        // Login, member-top and card-selection pages are not tracked; the title check catches the
        // card-selection page by its Japanese title even when the route does not identify it.
        if (ScriptUtil.PageRoute.LOGIN == route
                || ScriptUtil.PageRoute.RETURN_MEMBER_TOP == route
                || ScriptUtil.PageRoute.CARD_SELECT_OR_MEMBER_TOP == route
                || ScriptUtil.PageRoute.MEMBER_TOP == route
                || title.contains("ログインカード選択")
                ) {
            Logger.logMessage("TopFragment onPageFinished Not GA Send");
        } else if (ScriptUtil.PageRoute.DISCOUNT_FUEL == route
                && fragment.userData != null
                && !fragment.userData.isRegistered()) {
            // The fuel discount page is also skipped for a known but unregistered user; with no
            // user data it falls through and is tracked.
            Logger.logMessage("TopFragment onPageFinished Not GA Send");
        } else {
            Logger.logMessage("TopFragment WebView onPageFinished GA Send");
            // All other pages send their title as the screen message for this fragment.
            AnalyticsTracker.trackFragmentScreenWithMessage(fragment, title);
        }
        // Reaching the logout page resets the access state to before-login and loads a fixed
        // portal page instead; the return skips the host checks below.
        if (url.equals("https://my.portal.example/login/sp_logout.html")) {
            ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
            view.loadUrl("https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");
            return;
        } else if (url.contains("portal.example")) {
            Logger.logMessage(TopFragment.class.getSimpleName(), "Domain = portal.example");
        } else if (url.startsWith("https://my.portal.example/webapp/")) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // The route here comes from the URL manager, whereas onPageFinished derives it with
        // ScriptUtil.PageRoute.fromUrl.
        final ScriptUtil.PageRoute pageRoute = UrlManager.getInstance().getScreenType(url);

        // The web view is hidden for the return-to-member-top route, or for any no-validate action
        // under the portal webapp path unless a campaign registration is in progress; for example
        // '.../webapp/XAction_NoValidate.do?a=1' hides while inCampaignRegister is false. The
        // TP02010102 no-validate action is always left visible.
        if ((pageRoute == ScriptUtil.PageRoute.RETURN_MEMBER_TOP
                || (url.startsWith("https://my.portal.example/webapp/")
                && url.contains("Action_NoValidate.do?")
                && !fragment.inCampaignRegister))
                && (!url.contains("TP02010102Action_NoValidate.do"))) {
            fragment.setWebViewVisible(false);
        }

        // Loading indicators are only chosen once user data exists; each route picks its own
        // indicator.
        if (fragment.userData != null) {
            switch (pageRoute) {
                // Registered detail pages start without any indicator.
                case WEB_DETAIL_REGISTERED:
                    break;
                case WEB_DETAIL_AGREEMENT:
                    // The agreement page uses the full-screen loading overlay instead of the
                    // normal one.
                    fragment.showFullscreenLoading();
                    break;
                case POINT_BALANCE_INQUIRY:
                    // Balance inquiry shows loading only when the user has a non-empty status
                    // code.
                    if (!TextUtils.isEmpty(fragment.userData.getStatusCode())) {
                        fragment.showLoading();
                    }
                    break;
                case DISCOUNT_FUEL:
                    // Unregistered users get the fuel discount page without an indicator, matching
                    // the tracking skip in onPageFinished.
                    if (!fragment.userData.isRegistered()) {
                        break;
                    }
                    fragment.showLoading();
                    break;

                default:
                    // A PDF download started without write-storage permission gets no indicator;
                    // every other route in the default branch shows the normal loading view.
                    if (url.contains("command=doDownloadPdf")) {
                        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            break;
                        }
                    }
                    fragment.showLoading();
                    break;
            }
        }
        Logger.logMessage(String.format("%s: %s", pageRoute.toString(), url));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The request-based overload's super call can forward main-frame errors to this method on
        // M and later, so this body runs only below M and each error is handled once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.logMessage(String.format(Locale.US, "code: %d, %s, url: %s", errorCode, description, failingUrl));

            // Failures of favicon, tracker and analytics requests and of PDF URLs are ignored, so
            // a failed side request or download does not put the page into error mode.
            if (failingUrl.contains("favicon.ico") || failingUrl.contains("t10.aqtracker.com") || failingUrl.contains("www.google-analytics.com")) {
                return;
            } if(isPdfUrl(failingUrl)) {
                return;
            }

            // Other failures are reported to the user according to the error code, and the
            // fragment is marked as being in error mode.
            WebUtils.handleNetworkError(errorCode, fragment.getActivity());
            fragment.webViewMode = TopFragment.WebViewMode.ERROR;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This callback fires for subresources as well, so the same ignore list is applied before
        // the fragment switches to error mode.
        super.onReceivedError(view, request, error);
        Logger.logMessage(error.toString());
        Logger.logMessage(String.format(Locale.US, "code: %d, %s, url: %s", error.getErrorCode(), error.getDescription(), request.getUrl()));
        String url = request.getUrl().toString();
        if (url.contains("favicon.ico") || url.contains("t10.aqtracker.com") || url.contains("www.google-analytics.com")) {
            return;
        } else if(isPdfUrl(url)) {
            return;
        }
        WebUtils.handleNetworkError(error.getErrorCode(), fragment.getActivity());
        fragment.webViewMode = TopFragment.WebViewMode.ERROR;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (TextUtils.equals("product", "kakunin")) {
            handler.proceed("HTTP_AUTH_USER_PLACEHOLDER", "HTTP_AUTH_PASSWORD_PLACEHOLDER");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Each SSL error is handed to a dialog that holds the handler, leaving the proceed or
        // cancel decision to that dialog.
        new WebUtils.SslDialogHolder(handler, fragment.getActivity()).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logMessage(url);
        // SSO起動
        if (url.contains("https://www.sso.example/login/request")) {
            // An SSO request is never loaded directly: the web view is hidden, the SSO dialog is
            // shown with the URL, and a script reads the first form's name and the UNIQUEID number
            // at the end of its action, then calls doAction to go to the My Page action with that
            // ID.
            fragment.setWebViewVisible(false);
            fragment.showSsoDialog(url);
            fragment.loadUrlWithGuard(fragment.getTopWebView(),
                    "(function(){\tfunction getFormData() {\n\t\tvar $form = $('form'), \n\t\t\tdata = {};\n\t\tif ($form.size() == 0) {\n\t\t\treturn data;\n\t\t}\n\t\tdata.name = $form.eq(0).prop('name');\n\t\tvar match = $form.eq(0).prop('action').match(/UNIQUEID=(\\d+)$/);\n\t\tif (match.length == 2) {\n\t\t\tdata.uniqueId = match[1];\n\t\t}\n\t\treturn data;\n\t}\n\tvar data = getFormData();\n\tif (data.name && data.uniqueId) {\n\t\tdoAction('/webapp/ToMyPageAction.do?UNIQUEID=' + data.uniqueId, '', eval('document.' + data.name), 'doToMyPage', '-1', 'true', true);\t}}());",
                    false, fragment.getActivity().getApplicationContext());
            return true;
        }
        // The logout URL is the portal host plus the path returned by the URL manager, compared
        // exactly; a match starts the logout activity and cancels the load.
        final String logoutPath = UrlManager.getInstance().getUrl(UrlManager.UrlType.LOGOUT);
        final String logoutUrl = "https://my.portal.example" + logoutPath;

        if (TextUtils.equals(url, logoutUrl)) {
            AppUtils.startLogoutActivity(fragment.getActivity().getApplicationContext());
            return true;
        } else if (fragment.userData != null && ScriptUtil.isMemberPageUrl(url)) {
            // While user data exists, member pages are not loaded and the web view is hidden
            // instead.
            fragment.setWebViewVisible(false);
            return true;
        }

        // Phone and mail links are handed off by the helper, which returns true when it took the
        // URL.
        if (CommonUtils.startCallOrMail(fragment.requireActivity(), Uri.parse(url))) {
            return true;
        }
        // URLs flagged by WebUtils.shouldBlockUrl open in a separate web view fragment instead of
        // this web view.
        if (WebUtils.shouldBlockUrl(url)) {
            fragment.openWebViewFragment(url);
            Logger.logMessage(String.format("override: %s", url));
            return true;
        }
        // Anything else falls back to the default client behaviour.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
