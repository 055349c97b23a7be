/*
 * Dialog button handler in which only the positive button acts: it calls
 * navigateToFirstWithLogout, then finishes the registration activity. The dialog tag is ignored.
 */
package com.torlaza.Activity;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

class RegistPasscodeExitListener implements CommonDialogFragment.OnButtonClickListener {
    final RegistPasscodeActivity activity;

    RegistPasscodeExitListener(RegistPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeButtonClick(String dialogTag) {
        // 何もしない
    }

    @Override
    public void onPositiveButtonClick(String dialogTag) {
        activity.navigateToFirstWithLogout();
        activity.finish();
    }
}
