/*
 * Confirms a passcode reset by clearing the stored login info, then showing the reset completed
 * dialog from the same fragment manager.
 */
package com.torlaza.Activity;

import android.content.DialogInterface;

import com.torlaza.util.PreferenceStore;

class PasscodeResetDialogListener implements DialogInterface.OnClickListener {
    final PasscodeActivity.ResetConfirmDialog fragment;

    PasscodeResetDialogListener(PasscodeActivity.ResetConfirmDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PreferenceStore.clearLoginInfo(fragment.getActivity().getApplicationContext());
        // The clearing runs first, so the completed dialog appears only after the login data is
        // gone.
        new PasscodeActivity.ResetCompletedDialog().show(fragment.getFragmentManager(), "PASSCODE_RESETED");
    }
}
