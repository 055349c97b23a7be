/*
 * Reload button handler for LoadingDialogFragment: it logs "reload" and calls onReload on the
 * dialog's target fragment, which must implement Callback.
 */
package com.torlaza.util;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {
    final LoadingDialogFragment fragment;

    LoadingClickListener(LoadingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.logMessage("reload");
        ((LoadingDialogFragment.Callback) fragment.getTargetFragment())
                .onReload();
    }
}
