/*
 * Consumes every touch on the view it is set on, so the events are not dispatched further, for
 * example to views layered underneath.
 */
package com.torlaza.Fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener3 implements View.OnTouchListener {
    final SpecialInfoListFragment fragment;

    ConsumeTouchListener3(SpecialInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
