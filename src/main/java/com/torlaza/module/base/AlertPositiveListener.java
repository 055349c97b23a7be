/*
 * Handles the dialog's positive button by posting an Ok event, tagged with the dialog fragment's
 * tag, to its view model's event LiveData. RequestResultObserver turns that event into a success
 * callback.
 */
package com.torlaza.module.base;

import android.content.DialogInterface;

final class AlertPositiveListener implements DialogInterface.OnClickListener {
    final AlertDialogFragment.Builder builder;
    final AlertDialogFragment fragment;

    AlertPositiveListener(AlertDialogFragment.Builder builder, AlertDialogFragment fragment) {
        this.builder = builder;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        fragment.getViewModel().getEvents().setValue(new ApiEvent.Ok(fragment.getTag()));
    }
}
