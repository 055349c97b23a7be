package com.torlaza.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Attached only when the target fragment implements Callback, so this cast holds.
 */
class LoadingKeyListener implements DialogInterface.OnKeyListener {
    final LoadingDialogFragment fragment;

    LoadingKeyListener(LoadingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Dialog key listeners receive both down and up events, so only the up event
        // reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.logMessage("back pressed");
            ((LoadingDialogFragment.Callback) fragment.getTargetFragment())
                    .onBackPressed();
            // Returning false lets the dialog go on with its own back handling, including cancel
            // when cancelable.
            return false;
        }
        return false;
    }
}
