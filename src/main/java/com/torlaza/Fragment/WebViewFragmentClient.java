/*
 * Handles page lifecycle, errors and navigation for the fragment's WebView. After each page on the
 * portal domain finishes, it injects a script that detects the page's state and returns it as
 * "page_state:" JSON for WebViewFragmentChromeClient to act on. On the hidden-page flow, the login
 * page gets a login script filled from the stored ID and password. Any other page gets a
 * contents-page check, whose console output the chrome client reads. Starting pages show loading
 * and may end the hidden flow with a back press, and load errors show a dialog except on download
 * URLs. Overridden URLs cover phone links, member pages, a location map page that needs
 * fine-location permission, and call or mail links.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.ScriptUtil.PageRoute;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AppUtils;
import com.torlaza.util.Logger;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.WebUtils;
import com.torlaza.util.WebViewHelper;

import jp.quavalor.popinfo.sdk.CommonUtils;

/**
 * Web client for WebView in WebViewFragment.
 */
class WebViewFragmentClient extends WebViewClient {

    final WebViewFragment fragment;

    WebViewFragmentClient(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private static String escapeScriptValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Matches by substring anywhere in the URL, so a query parameter containing ".pdf" also
     * counts; null counts as no download. It keeps load errors on downloads from showing the error
     * dialog.
     */
    public boolean isDownloadUrl(String u) {
        Logger.logMessage("u="+u);
        if(u == null) {
            return false;
        }
        if(u.contains("command=doDownloadPdf")) {
            return true;
        } else if(u.contains(".pdf")) {
            return true;
        } else if(u.contains(".mp4")) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The fragment's own handler runs first, for every URL, before any injection below.
        fragment.onPageFinished(view, url);

        String host = AppUtils.getUrlHost(url);
        // A URL with no parsable host ends here and skips both the state script and the
        // hidden-page handling.
        if (host == null) {
            return;
        }
        String portalDomain = "my.portal.example";
        // endsWith also matches subdomains, whereas the login check below needs the exact host,
        // ignoring case.
        if (host.endsWith(portalDomain)) {
            // * Inject: Site Detect & get Page status
            Logger.logMessage(TopFragment.class.getSimpleName(), "Domain = " + portalDomain);
            // The state script checks the listed element ids in order and joins the ids present
            // with commas. It adds title and message data only when the joined result is exactly
            // one of the three ids with extra data, and it relies on jQuery being on the page.
            WebViewHelper.injectScript(view, "(function() {\n\tvar ids = [\n\t\t'errorAccessControl',\n\t\t'errorPageTransition',\n\t\t'errorSystem',\n\t\t'sorry1',\n\t\t'sorry2',\n\t\t'pageIdChange',\n\t\t'chooseCard',\n\t\t'tops',\n\t\t'TS3_honnin',\n\t\t'TS3_kazoku'\n\t];\n\tvar func = {\n\t\t'sorry1': function() {\n\t\t\treturn {\n\t\t\t\ttitle: $('#contentsflat h2').text(),\n\t\t\t\tmessage: $('#contentsflat p').text()\n\t\t\t};\n\t\t},\n\t\t'sorry2': function() {\n\t\t\treturn {\n\t\t\t\ttitle: $('h1').text(),\n\t\t\t\tmessage: $('p').text()\n\t\t\t};\n\t\t},\n\t\t'errorSystem': function() {\n\t\t\treturn {message: $('#Main .content p').text() };\n\t\t},\n\t};\n\tvar existId = \"\";\n\t$.each(ids, function(index, id) {\n\t\tif ($('#' + id).length > 0) {\n\t\t\tif ( existId === '' ) {\n\t\t\t\texistId = id;\n\t\t\t} else {\n\t\t\t\texistId = existId + ',' + id;\n\t\t\t}\n\t\t}\n\t});\n\tvar data = {\n\t\tstatus: existId\n\t};\n\tif (func[existId]) {\n\t\tdata['data'] = func[existId]();\n\t}\n\treturn \"page_state:\" + JSON.stringify(data);\n}());", true, this.fragment.getActivity().getApplicationContext());
        }

        if(fragment.isHiddenPage) {
            String path = Uri.parse(url).getPath();
            // The login path is matched by prefix, so any path that begins with it counts.
            if (portalDomain.equalsIgnoreCase(host) && path != null && path.startsWith("/webapp/ToTP01020101")) {
                // Before-login access cancels the hidden flow with an error instead of logging in
                // automatically.
                if (ScriptUtil.AccessState.lastAccess == ScriptUtil.AccessState.BeforeLoginAccess) {
                    Logger.logMessage("[JSON]staus is before login access");
                    this.fragment.isHiddenPage = false;
                    this.fragment.showCustomMessage(this.fragment.getString(R.string.dialog_error_message));
                    return;
                }
                // A true result from handleTimeout stops here without injecting the login script.
                if (this.fragment.handleTimeout()) {
                    return;
                }
                String loginId = PreferenceStore.getId(this.fragment.getActivity());
                String password = PreferenceStore.getPassword(this.fragment.getActivity());
                // The ID and password are escaped and then substituted, in that order, into the
                // LOGIN route's format string.
                WebViewHelper.injectScript(view, String.format(PageRoute.LOGIN.buildScript(), escapeScriptValue(loginId), escapeScriptValue(password)), false, this.fragment.getActivity().getApplicationContext());
            }else{
                // Recomputed on every non-login page of the hidden flow, so unusedFlag is true
                // only while the last finished page is this one action.
                if (url.contains("my.portal.example/webapp/ToTP01030101Action")) {
                    this.fragment.unusedFlag = true;
                } else {
                    this.fragment.unusedFlag = false;
                }
                // * Inject: Detect Contents Page
                WebViewHelper.injectScript(view, "(function(){\n    var form;\n    var forms = document.forms;\n    if (forms && forms[0] && forms[0].name) {\n        form = forms[0].name;\n    }\n    var isContentsPage = true;\n    let FORMS = ['FbTP01020101', 'FbTP01030101'];\n    FORMS.forEach(content=>{\n         if(content === form){\n            isContentsPage = false;\n            return true;\n         }\n    });\n    console.log(\"is_contents_page:\" + isContentsPage);\n}());", false, this.fragment.getActivity().getApplicationContext());
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Loading shows on every page start except a PDF URL while write-storage permission isn't
        // granted.
        if(!url.contains(".pdf") || ContextCompat.checkSelfPermission(this.fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            this.fragment.showLoading();
        }

        // On the hidden flow, reaching the member top route or a no-validate portal action leaves
        // the screen with a back press; && binds tighter than ||, so the campaign-title check
        // applies only to the no-validate case.
        if(this.fragment.isHiddenPage && (UrlManager.getInstance().getScreenType(url) == PageRoute.RETURN_MEMBER_TOP ||
                url.startsWith("https://my.portal.example/webapp/") && url.contains("Action_NoValidate.do?") && !this.fragment.isCampaignTitle())){
            // One no-validate action is exempt and stays open.
            if(!url.contains("TP02010102Action_NoValidate.do")) {
                this.fragment.getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl){
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // This legacy overload acts only below Android M; from M on, the request-based overload
        // handles errors, and its super call can reach this one, so the version check keeps each
        // error to one dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(isDownloadUrl(failingUrl)) {
                return;
            }
            this.fragment.showErrorDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // On M and later this overload also fires for subresources, so any failing request that
        // isn't a download shows the error dialog.
        if(isDownloadUrl(request.getUrl().toString())) {
            return;
        }
        this.fragment.showErrorDialog();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        WebUtils.handleHttpAuth(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler httpAuthHandler, final SslError httpAuthError) {
        // Whether the load proceeds or is cancelled is left to the dialog holder, which receives
        // the handler and the activity.
        WebUtils.SslDialogHolder holder = new WebUtils.SslDialogHolder(httpAuthHandler, this.fragment.getActivity());
        holder.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is recorded before any branch runs, so it is set even when the load is blocked.
        fragment.currentUrl = url;

        // Phone links never load in the WebView; the fragment dials the recorded URL.
        if(url.startsWith("tel:")) {
            this.fragment.callPhone(this.fragment.getActivity(), this.fragment.currentUrl);
            return true;
        }

        // On the top screen, member pages close the fragment instead of loading; the load is
        // blocked even when there is no listener.
        if (this.fragment.isTop && ScriptUtil.isMemberPageUrl(url)) {
            if (this.fragment.listener != null) {
                this.fragment.listener.onClose();
            }
            return true;
        }
        // The location map page loads only when fine-location permission is already granted;
        // otherwise the load is blocked and the permission is requested with request code 1.
        if(url.startsWith("https://gps.timesrescue.co.jp/loc_mb/locationMap.html")) {
            int permissionCheck = ContextCompat.checkSelfPermission(this.fragment.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                this.fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
                return true;
            }
        }
        // All other URLs go to startCallOrMail, whose boolean result decides whether the WebView
        // loads the URL itself.
        return CommonUtils.startCallOrMail(this.fragment.requireActivity(), Uri.parse(url));
    }

}
