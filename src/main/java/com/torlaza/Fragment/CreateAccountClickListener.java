/*
 * Starts the account-creation flow from the login screen, launching it through the base
 * create-account activity's builder with the info activity as its target.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.CreateAccount.activity.CreateAccountInfoActivity;
import com.torlaza.CreateAccount.activity.base.BaseCreateAccountActivity;

class CreateAccountClickListener implements View.OnClickListener {


    final LoginFragment fragment;

    CreateAccountClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseCreateAccountActivity.newBuilder(fragment.getActivity(), CreateAccountInfoActivity.class).start();
    }
}
