/*
 * Handles the back control on the special-info merit screen by passing the click to the host
 * activity's back handling.
 */
package com.torlaza.Fragment;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    final SpecialInfoMeritFragment fragment;

    RegisterBackClickListener(SpecialInfoMeritFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
