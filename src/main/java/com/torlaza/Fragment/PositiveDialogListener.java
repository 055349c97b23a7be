/*
 * Dialog button listener for the passcode fragment. The positive button starts the logout activity
 * from the fragment's activity, and the negative button does nothing.
 */
package com.torlaza.Fragment;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

import com.torlaza.util.AppUtils;

class PositiveDialogListener implements CommonDialogFragment.OnButtonClickListener {

    final PasscodeFragment fragment;

    PositiveDialogListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegativeButtonClick(String tag) {
        // do nothing
    }

    @Override
    public void onPositiveButtonClick(String tag) {
        AppUtils.startLogoutActivity(fragment.getActivity());
    }

}
