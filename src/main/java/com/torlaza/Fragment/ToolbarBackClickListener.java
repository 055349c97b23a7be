/*
 * Handles the toolbar back button of the useful-navigation screen by passing the click to the host
 * activity's back handling.
 */
package com.torlaza.Fragment;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {
    final UsefulNaviFragment fragment;

    ToolbarBackClickListener(UsefulNaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
