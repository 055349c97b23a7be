package com.torlaza.Fragment;

import android.view.View;

/**
 * Click listener in PasscodeFragment that opens the reset dialog.
 */
class PasscodeActionListener implements android.view.View.OnClickListener {

    final PasscodeFragment fragment;

    PasscodeActionListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showResetDialog();
    }

}
