/*
 * Forwards a dialog button click, with the fragment's tag, to the target fragment as a
 * ClickCallback, then dismisses the dialog.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class TargetDialogClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;

    TargetDialogClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialogFragment.ClickCallback) fragment.getTargetFragment()).
                onDialogButtonClicked(dialog, which, fragment.getTag());
        dialog.dismiss();
    }
}
