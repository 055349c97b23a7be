/*
 * Forwards a dialog's negative-button click, with the fragment's tag, to the target fragment as a
 * ChoiceCallback, then dismisses the dialog.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class TargetChoiceClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;

    TargetChoiceClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialogFragment.ChoiceCallback) fragment.getTargetFragment()).
                onChoiceSelected(dialog, which, fragment.getTag());
        dialog.dismiss();
    }
}
