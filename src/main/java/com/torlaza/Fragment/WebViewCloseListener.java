/*
 * Handles the close button: if the fragment's backPressed flag is set the whole host activity
 * finishes, otherwise a normal back press goes to the activity.
 */
package com.torlaza.Fragment;

import android.view.View;

/**
 * Closes the WebView when tapping the close button.
 */
class WebViewCloseListener implements android.view.View.OnClickListener {

    final WebViewFragment fragment;

    WebViewCloseListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(this.fragment.backPressed) {
            this.fragment.getActivity().finish();
        } else {
            this.fragment.getActivity().onBackPressed();
        }
    }

}
