/*
 * Dialog button handler in which the negative button does nothing. The positive button clears
 * stored login info through PreferenceStore, then asks the activity to show the reset-completed
 * dialog, in that order.
 */
package com.torlaza.Activity;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

import com.torlaza.util.PreferenceStore;

class RegistPasscodeConfirmListener implements CommonDialogFragment.OnButtonClickListener {
    final RegistPasscodeActivity activity;

    RegistPasscodeConfirmListener(RegistPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeButtonClick(String dialogTag) {
        // 何もしない
    }

    @Override
    public void onPositiveButtonClick(String dialogTag) {
        PreferenceStore.clearLoginInfo(activity.getApplicationContext());
        activity.showResetCompletedDialog();
    }
}
