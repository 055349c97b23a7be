/*
 * Forwards each change of the auto-login checkbox to the owning LoginFragment, passing the new
 * checked state straight to onAutoLoginChanged without filtering it.
 */
package com.torlaza.Fragment;

/**
 * Listener for auto-login checkbox in LoginFragment.
 */
class LoginCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final LoginFragment loginFragment;

    LoginCheckedListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        loginFragment.onAutoLoginChanged(isChecked);
    }

}
