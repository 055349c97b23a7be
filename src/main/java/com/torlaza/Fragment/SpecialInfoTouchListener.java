package com.torlaza.Fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Fake touch listener for SpecialInfoRegisterFragment.
 * This prevents touches from propagating from the main view to lower layers.
 */
class SpecialInfoTouchListener implements android.view.View.OnTouchListener {

    final SpecialInfoRegisterFragment fragment;

    SpecialInfoTouchListener(SpecialInfoRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) { return true; }

}
