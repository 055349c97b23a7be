/*
 * Reads console messages written by scripts in the entry page and turns them into fragment actions
 * and listener calls. A first-login message becomes a FormResult. Its success flag and screen code
 * decide what happens to the loading overlay, the WebView and further scripts, and the FormResult
 * then goes to the listener whichever branch ran. A complete-login message becomes a LoginId for
 * the listener.
 */
package com.torlaza.b.webentry;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.torlaza.model.FormResult;
import com.torlaza.model.LoginId;
import com.torlaza.webscript.WebViewScriptHelper;

class WebEntryChromeClient extends WebChromeClient {
    final WebEntryFragment fragment;

    WebEntryChromeClient(WebEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A new helper is built for each message, bound to the fragment's current WebView.
        WebViewScriptHelper scriptHelper = new WebViewScriptHelper(this.fragment.webView);
        if (scriptHelper.isFirstLoginMessage(consoleMessage)) {
            String consoleMessagePayload = scriptHelper.getFirstLoginPayload(consoleMessage);
            FormResult formResult = new FormResult(consoleMessagePayload);
            if (formResult.isSuccess()) {
                // 処理が正常に行われた場合
                switch (formResult.getFormName()) {
                    case WEB_USE_REGISTRATION:
                        // Web利用登録画面
                        this.fragment.hideLoading();
                        this.fragment.webView.setVisibility(View.VISIBLE);
                        scriptHelper.showCameraButton();
                        break;
                    case AUTHENTICATION_CONTRACT_INPUT:
                        // 認証契約お客さま番号入力画面
                        ValueCallback<String> resultCallback = new JsValueCallback(this);
                        this.fragment.webView.evaluateJavascript("(function() {\n" +
                                "\treturn document.getElementById('CrdTupComCd1').innerText;\n" +
                                "}());", resultCallback);
                        break;
                    case COMPLETE_ENTRY_SETTING:
                        // 登録完了画面
                        this.fragment.hideLoading();
                        scriptHelper.injectLoginIdScript();
                        break;
                    default:
                        this.fragment.hideLoading();
                        break;
                }
            } else {
                // 処理にエラーが発生した場合
                switch (formResult.getFormName()) {
                    case AUTHENTICATION_CONTRACT_INPUT:
                        // 認証契約お客さま番号入力画面
                        scriptHelper.injectBackButtonScript();
                        break;
                }
                // Any failure hides loading, after any screen-specific script has been injected.
                this.fragment.hideLoading();
            }

            // Runs for success and failure alike, after the fragment has been updated.
            if (this.fragment.listener != null) {
                this.fragment.listener.onConsoleResult(formResult);
            }
        } else if (scriptHelper.isCompleteLoginMessage(consoleMessage) && this.fragment.listener != null) {
            String jsonPayload = scriptHelper.getCompleteLoginPayload(consoleMessage);
            this.fragment.listener.onMessage(new LoginId(jsonPayload, this.fragment.getContext()));
        }

        // Returns the superclass result instead of marking the message as handled.
        return super.onConsoleMessage(consoleMessage);
    }
}
