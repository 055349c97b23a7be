/*
 * Consumes every touch on the view it is set on, so the events are not dispatched further, for
 * example to views layered underneath.
 */
package com.torlaza.Fragment;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchListener implements View.OnTouchListener {
    final SpecialInfoMeritFragment fragment;

    RegisterTouchListener(SpecialInfoMeritFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
