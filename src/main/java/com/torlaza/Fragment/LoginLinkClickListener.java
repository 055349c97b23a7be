/*
 * Opens a fixed portal page in the app's web view from the login screen; the page address is built
 * into the listener.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.util.AppUtils;

class LoginLinkClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginLinkClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openWebView(fragment.getActivity(), "https://my.portal.example/webapp/ToTP01010101Action.do?command=doInit");
    }
}
