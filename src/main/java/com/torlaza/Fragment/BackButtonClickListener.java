/*
 * Handles the toolbar back button of the special-info list screen by passing the click to the host
 * activity's back handling.
 */
package com.torlaza.Fragment;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final SpecialInfoListFragment fragment;

    BackButtonClickListener(SpecialInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
