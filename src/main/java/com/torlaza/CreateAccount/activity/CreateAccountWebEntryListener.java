/*
 * Forwards events from the web-entry fragment to the card-edit activity that owns it. Auth success
 * and back presses are logged and handed on, a LoginId message is stored on the activity, a force
 * close removes the fragment, and failed console results are sorted by form name.
 */
package com.torlaza.CreateAccount.activity;

import android.webkit.WebView;

import com.torlaza.R;
import com.torlaza.b.webentry.WebEntryFragment.WebEntryListener;
import com.torlaza.model.FormResult;
import com.torlaza.model.LoginId;
import com.torlaza.util.Logger;
import com.torlaza.webscript.WebViewScriptHelper;

class CreateAccountWebEntryListener implements WebEntryListener {

    final CreateAccountCardEditActivity activity;

    CreateAccountWebEntryListener(final CreateAccountCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess() {
        Logger.logMessage("EntryWebView Push Next Login Page");

        activity.startFirstActivity();
    }

    @Override
    public void onMessage(final LoginId item) {
        activity.entryItem = item;
    }

    @Override
    public void onConsoleResult(final FormResult result) {
        // Null and successful results need no handling, so only failures reach the switch.
        if (result == null || result.isSuccess()) {
            return;
        }

        switch (result.getFormName()) {
            // A failed registration form is not fatal: the script helper adds the camera button to
            // the page, and nothing happens if the web view is absent from the layout.
            case WEB_USE_REGISTRATION:
                // noinspection ConstantConditions
                final WebView webView = (WebView) activity.findViewById(R.id.create_account_web_entry_web_view);
                if (webView != null) {
                    final WebViewScriptHelper helper = new WebViewScriptHelper(webView);
                    helper.showCameraButton();
                }
                break;
            // Common and unexpected errors both remove the entry fragment and then show a
            // force-close error, and differ only in the title. Form names without a case are
            // ignored.
            case COMMON_ERROR:
                activity.removeEntryFragment();
                CreateAccountCardEditActivity.showForceCloseError(
                        activity,
                        R.string.create_account_error_title_entry_web_common,
                        result.getErrorMessage()
                );
                break;
            case UNEXPECTED_ERROR:
                activity.removeEntryFragment();
                CreateAccountCardEditActivity.showForceCloseError(
                        activity,
                        R.string.create_account_error_title_entry_web_unexpected,
                        result.getErrorMessage()
                );
                break;
        }
    }

    @Override
    public void onForceClose() {
        activity.removeEntryFragment();
    }

    @Override
    public void onBack() {
        Logger.logMessage("EntryWebView Push Back");

        activity.handleBack();
    }
}
