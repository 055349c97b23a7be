/*
 * Routes a tap on the action button to the owning LossTheftFragment, which shows its call
 * confirmation dialog; the tapped view itself is ignored.
 */
package com.torlaza.Fragment;

import android.view.View;

/**
 * Listener for the action button in LossTheftFragment.
 */
class LossTheftActionListener implements android.view.View.OnClickListener {

    final LossTheftFragment fragment;

    LossTheftActionListener(LossTheftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showCallConfirmDialog();
    }

}
