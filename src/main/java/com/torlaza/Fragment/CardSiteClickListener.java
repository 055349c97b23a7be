/*
 * Opens a fixed card web page in the app's web view when this control on the login screen is
 * tapped.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.util.AppUtils;

class CardSiteClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    CardSiteClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openWebView(fragment.getActivity(), "https://www.brand.example/card_cps");
    }
}
