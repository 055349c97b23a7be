/*
 * Forwards a click on this login-screen control to the login fragment's own login handler.
 */
package com.torlaza.Fragment;

import android.view.View;

class LoginFragmentClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginFragmentClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLoginClicked();
    }
}
