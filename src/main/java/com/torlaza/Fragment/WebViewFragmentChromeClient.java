/*
 * Receives console messages, geolocation prompts and page titles from the fragment's WebView and
 * turns them into fragment actions. Console output is how injected page scripts report back. An
 * "is_contents_page:true" line reveals the page, and a "page_state:" message, as extracted by
 * WebViewHelper.parseAppLog, carries JSON that is parsed into a PageStatus. On the hidden-page
 * flow, member top states get scripts that hide logout and navigation elements, and the
 * card-choice state gets a script that selects the stored card. Error and maintenance states clear
 * isHiddenPage and show a message or sorry screen. State is shared through the fragment's
 * isHiddenPage, unusedFlag, titleTextView and hasCustomTitle fields.
 */
package com.torlaza.Fragment;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.ScriptUtil.PageRoute;
import com.torlaza.notification.UrlManager;
import com.torlaza.card.PageStatus;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.ResponseParser;
import com.torlaza.util.WebUtils;
import com.torlaza.util.WebViewHelper;

import app.card.CardDetail;

/**
 * Chrome client for WebView in WebViewFragment.
 */
class WebViewFragmentChromeClient extends WebChromeClient {

    final WebViewFragment fragment;

    WebViewFragmentChromeClient(WebViewFragment fragment) {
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

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The parsed log text drives the page_state branch, while the contents-page check below
        // reads the raw console text.
        String message = WebViewHelper.parseAppLog(consoleMessage);
        // * Check Contents Page
        if (consoleMessage.message().startsWith("is_contents_page")) {
            // Only the exact text "is_contents_page:true" reveals the page; "false" leaves the web
            // view hidden and loading shown, unless unusedFlag is set.
            if (consoleMessage.message().replace("is_contents_page:", "").equals("true")) {
                this.fragment.hideLoading();
                this.fragment.setWebVisible(true);
                this.fragment.titleTextView.setVisibility(View.VISIBLE);
            }
        }
        // unusedFlag is set by WebViewFragmentClient.onPageFinished for one member page; while it
        // is set, loading is hidden on every console message of any kind.
        if(this.fragment.unusedFlag){
            this.fragment.hideLoading();
        }

        if (message.startsWith("page_state:")) {
            String jsonValue = message.replace("page_state:", "");
            PageStatus status = ResponseParser.parseStatus(jsonValue);

            // Statuses with no case here fall through to the final return true.
            switch (status) {
                case TOPS_HONNIN:
                case TOPS_KAZOKU:
                case NORMAL: {
                    // Hiding happens only on the hidden-page flow. The four scripts run in order:
                    // the header logout, card choice and login elements; then parents of links to
                    // two actions; then the same links, except on two form actions where only the
                    // header login button's parent is hidden; then certain menu entries.
                    if(this.fragment.isHiddenPage) {
                        // Throws rather than skipping, since every injection below needs the
                        // activity's application context.
                        if (this.fragment.getActivity() == null) {
                            throw new RuntimeException("TopPage Activity Null");
                        }
                        AnalyticsTracker.trackEvent(this.fragment, AnalyticsTracker.EventCategory.MULTIPLE_JSON, AnalyticsTracker.EventAction.WEBVIEW_PC_MY, AnalyticsTracker.EventLabel.MULTIPLE_JSON);
                        // The script indexes [0] of each lookup, so on a page lacking an element
                        // it throws in the page and its remaining statements don't run.
                        WebViewHelper.injectScript(this.fragment.webView, "(function(){\n    document.getElementsByClassName('logout')[0].style.display = 'none';\n    document.getElementsByClassName('cardchoice')[0].style.display = 'none';\n    document.getElementsByClassName('btn-3 btn-gheader-login')[0].style.display = 'none';\n}());", false, this.fragment.getActivity().getApplicationContext());
                        WebViewHelper.injectScript(this.fragment.webView, "if (document.forms[0].action.includes('TP01010503Action.do') || document.forms[0].action.includes('TP01010507Action.do')) {\n} else {\n    function byArray(collection) {\n        return Array.prototype.slice.call(collection)\n    }\n    byArray(document.getElementsByTagName(\"a\")).filter(function(v) {\n        return v.outerHTML.includes(\"ToLogoutAction.do\") || v.outerHTML.includes(\"ToTP01030101Action.do\")\n    }).forEach(function(v) {\n        if(v.parentNode != null) {\n            v.parentNode.style.display = \"none\"\n        }\n    })\n}", false, this.fragment.getActivity().getApplicationContext());
                        WebViewHelper.injectScript(this.fragment.webView, "(function(){\n    if (document.forms[0].action.includes('TP01010503Action.do') || document.forms[0].action.includes('TP01010507Action.do')) {\n        let headerLogoutButton = document.getElementsByClassName('btn-3 btn-gheader-login')[0]\n        if (headerLogoutButton.parentNode != null) {\n            headerLogoutButton.parentNode.style.display = 'none'\n        }\n    } else {\n        function byArray(collection) {\n            return Array.prototype.slice.call(collection)\n        }\n        byArray(document.getElementsByTagName('a')).filter(function(v) {\n            return v.outerHTML.includes('ToLogoutAction.do') || v.outerHTML.includes('ToTP01030101Action.do')\n        }).forEach(function(v) {\n            if(v.parentNode != null) {\n                v.parentNode.style.display = 'none'\n            }\n        })\n    }\n}());", false, this.fragment.getActivity().getApplicationContext());
                        WebViewHelper.injectScript(this.fragment.webView, "(function(){\n    function byArray(collection) {\n        return Array.prototype.slice.call(collection);\n    }\n    byArray(document.getElementsByClassName('alimenu')).filter(function(v) {\n        return v.outerHTML.includes('ToTP01010504Action.do');\n    }).forEach(function(v) {\n        if(v.parentNode != null) {\n            v.parentNode.style.display = 'none';\n        }\n    })\n}());", false, this.fragment.getActivity().getApplicationContext());
                    }
                    break;
                }
                case LOGIN_ID_FORCE_CHANGE: {
                    break;
                }
                case CHOOSE_CARD: {
                    // Card selection runs only on the hidden flow, not on the unusedFlag page, and
                    // not when the last access was the before-login kind.
                    if(this.fragment.isHiddenPage && !this.fragment.unusedFlag){
                        if(ScriptUtil.AccessState.lastAccess != ScriptUtil.AccessState.BeforeLoginAccess) {
                            if (this.fragment.getActivity() == null) {
                                throw new RuntimeException("ChooseCardPage Activity Null");
                            }
                            AnalyticsTracker.trackEvent(this.fragment, AnalyticsTracker.EventCategory.MULTIPLE_JSON, AnalyticsTracker.EventAction.LOGIN_PC_CARD, AnalyticsTracker.EventLabel.MULTIPLE_JSON);

                            UrlManager urlManager = UrlManager.getInstance();
                            CardDetail cardInfo = urlManager.getListener();
                            // Without a stored card the flow is abandoned; clearing isHiddenPage
                            // stops later pages from re-entering the hidden-flow branches here and
                            // in the web client.
                            if (cardInfo == null) {
                                this.fragment.isHiddenPage = false;
                                this.fragment.showCustomMessage(this.fragment.getString(R.string.dialog_error_message));
                                return true;
                            }

                            String cardNumber = cardInfo.getCardNumber();
                            String scriptChooseCard = String.format(PageRoute.DIRECT_CARD_SELECT.buildScript(), escapeScriptValue(cardNumber));
                            WebViewHelper.injectScript(this.fragment.webView, scriptChooseCard, false, this.fragment.getActivity().getApplicationContext());
                        }
                    }
                    break;
                }
                // Every error and maintenance case clears isHiddenPage first, so the hidden flow
                // stops before the user sees the message.
                case ACCESS_CONTROLL_ERROR:
                case PAGE_TRANSITION_ERROR: {
                    this.fragment.isHiddenPage = false;
                    this.fragment.showCustomMessage(this.fragment.getString(R.string.dialog_error_message));
                    return true;
                }
                case SYSTEM_ERROR: {
                    this.fragment.isHiddenPage = false;
                    // For a system error, the status's target URL is what is passed as the message
                    // text.
                    this.fragment.showCustomMessage(status.getTargetUrl());
                    return true;
                }
                case SYSTEM_MAINTENANCE_PLAN:
                case SYSTEM_MAINTENANCE_SERVICE_STOP: {
                    this.fragment.isHiddenPage = false;
                    // Maintenance states open the sorry screen with the parsed error message and
                    // target URL instead of a dialog.
                    WebUtils.openSorryScreen(status.getErrorMessage(), status.getTargetUrl(), this.fragment.getActivity());
                    return true;
                }
            }
        }
        // Returning true reports every console message as handled, whichever branch ran.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // With no activity there is nothing to host a dialog, so location is denied outright, and
        // the choice is not retained.
        if (this.fragment.getActivity() == null) {
            callback.invoke(origin, false, false);
            return;
        }
        // Non-cancelable, so the callback always gets an answer through one of the two buttons;
        // neither answer is retained for later requests.
        new AlertDialog.Builder(this.fragment.getActivity())
                .setTitle(origin)
                .setMessage(R.string.dialog_geolocation_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                .show();
    }

    @Override
    public void onReceivedTitle(WebView view, String title){
        super.onReceivedTitle(view, title);
        // A custom title on the fragment takes priority over the page's own title.
        if(this.fragment.titleTextView != null && !this.fragment.hasCustomTitle) {
            this.fragment.titleTextView.setText(title);
        }
        // The page view is reported with the page's own title even when a custom title is
        // displayed.
        WebUtils.sendGaPageView(this.fragment, title);
    }

}
