/*
 * Opens a fixed member portal page in the app's web view from the login screen; the address is
 * built into the listener.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.util.AppUtils;

class OpenMemberUrlClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    OpenMemberUrlClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openWebView(fragment.getActivity(), "https://my.portal.example/webapp/ToTP01010201Action.do?command=doInit");
    }
}
