/*
 * Asks the passcode activity to show its reset confirmation dialog when clicked.
 */
package com.torlaza.Activity;

import android.view.View;

class PasscodeClickListener implements View.OnClickListener {
    final PasscodeActivity activity;

    PasscodeClickListener(PasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showResetDialog();
    }
}
