/*
 * Handles the No button by casting the dialog's target fragment to NegativeCallback, passing the
 * dialog, button id and tag, and then dismissing. A null target or one without the interface makes
 * this throw.
 */
package com.torlaza.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogFragment fragment;

    NegativeClickListener(ConfirmDialogFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmDialogFragment.NegativeCallback callback = (ConfirmDialogFragment.NegativeCallback) fragment.getTargetFragment();
        callback.onNegativeClick(dialog, which, fragment.getTag());
        dialog.dismiss();
    }
}
