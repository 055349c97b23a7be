package com.torlaza.Fragment;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

/**
 * Only the positive button acts, by calling onConfirmAccepted on the client's fragment. The
 * negative button does nothing here.
 */
class ConfirmClickListener implements CommonDialogFragment.OnButtonClickListener {
    final ConsoleMessageClient owner;

    ConfirmClickListener(ConsoleMessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onPositiveButtonClick(final String dialogTag) {
        owner.fragment.onConfirmAccepted();
    }
    @Override
    public void onNegativeButtonClick(final String dialogTag) {
               // Do nothing
    }
}
