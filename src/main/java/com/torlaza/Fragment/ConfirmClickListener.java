package com.torlaza.Fragment;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

/**
 * Only the positive button acts: the client's fragment returns to FirstActivity. The
 * negative button does nothing here.
 */
class ConfirmClickListener implements CommonDialogFragment.OnButtonClickListener {
    final ConsoleMessageClient owner;

    ConfirmClickListener(ConsoleMessageClient owner) {
        this.owner = owner;
    }

    @Override
    public void onPositiveButtonClick(final String dialogTag) {
        owner.fragment.navigateToFirstActivity();
    }
    @Override
    public void onNegativeButtonClick(final String dialogTag) {
               // Do nothing
    }
}
