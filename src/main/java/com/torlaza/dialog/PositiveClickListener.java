/*
 * Handles the Yes button by casting the dialog's target fragment to PositiveCallback, passing the
 * dialog, button id and tag, and then dismissing. A null target or one without the interface makes
 * this throw.
 */
package com.torlaza.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialogFragment fragment;

    PositiveClickListener(ConfirmDialogFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmDialogFragment.PositiveCallback callback = (ConfirmDialogFragment.PositiveCallback) fragment.getTargetFragment();
        callback.onPositiveClick(dialog, which, fragment.getTag());
        dialog.dismiss();
    }
}
