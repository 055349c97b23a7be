/*
 * Click listener that only forwards to RegistPasscodeActivity.showResetDialog; the clicked view is
 * ignored.
 */
package com.torlaza.Activity;

import android.view.View;

class RegistPasscodeClickListener implements View.OnClickListener {
    final RegistPasscodeActivity activity;

    RegistPasscodeClickListener(RegistPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showResetDialog();
    }
}
