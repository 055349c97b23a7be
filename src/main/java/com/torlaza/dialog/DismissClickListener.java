/*
 * Closes the AdDialogFragment it was built with when the close button is tapped.
 */
package com.torlaza.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AdDialogFragment fragment;

    DismissClickListener(AdDialogFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
