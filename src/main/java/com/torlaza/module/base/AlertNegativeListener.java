/*
 * Handles the dialog's negative button by posting a Cancel event, tagged with the dialog
 * fragment's tag, to its view model's event LiveData. setValue runs inside the click callback,
 * which is on the main thread.
 */
package com.torlaza.module.base;

import android.content.DialogInterface;

final class AlertNegativeListener implements DialogInterface.OnClickListener {

    final AlertDialogFragment.Builder builder;
    final AlertDialogFragment fragment;

    AlertNegativeListener(AlertDialogFragment.Builder builder, AlertDialogFragment fragment) {
        this.builder = builder;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.getViewModel().getEvents().setValue(new ApiEvent.Cancel(fragment.getTag()));
    }
}
