/*
 * Forwards a dialog button click, with the fragment's tag, to the host activity, which must
 * implement ClickCallback or the cast throws, then dismisses the dialog.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment fragment;

    ActivityDialogClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialogFragment.ClickCallback) fragment.getActivity()).
                onDialogButtonClicked(dialog, which, fragment.getTag());
        dialog.dismiss();
    }
}
