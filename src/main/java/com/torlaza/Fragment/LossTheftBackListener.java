/*
 * Treats a tap on the back button as a back press on the fragment's host activity, so back-stack
 * handling stays with the activity.
 */
package com.torlaza.Fragment;

import android.view.View;

/**
 * Listener for back button in LossTheftFragment.
 */
class LossTheftBackListener implements android.view.View.OnClickListener {

    final LossTheftFragment fragment;

    LossTheftBackListener(LossTheftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }

}
