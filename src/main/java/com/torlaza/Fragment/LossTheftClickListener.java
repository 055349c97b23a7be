/*
 * Opens the loss and theft screen from the login fragment, using a true boolean extra to mark that
 * the launch comes from the login screen.
 */
package com.torlaza.Fragment;

import android.content.Intent;
import android.view.View;

import com.torlaza.Activity.LossTheftActivity;

class LossTheftClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LossTheftClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LossTheftActivity.class);
        intent.putExtra("IsSourceLoginActivityFlg", true);
        fragment.startActivity(intent);

    }
}
