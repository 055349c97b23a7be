/*
 * Passes each checked-state change of a login-screen switch straight to the login fragment, with
 * the new checked value as the argument.
 */
package com.torlaza.Fragment;

import android.widget.CompoundButton;

class LoginSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginFragment fragment;

    LoginSwitchChangeListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        fragment.onLoginSwitchChanged(b);
    }
}
