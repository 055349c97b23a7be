/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and they go no further.
 */
package com.torlaza.Fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final SpecialInfoSettingsFragment fragment;

    ConsumeTouchListener(SpecialInfoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

}
