/*
 * Returns true for every touch, so the event is consumed here and the view's own touch and click
 * handling never receives it.
 */
package com.torlaza.Fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
	final SpecialInfoDetailFragment owner;

	ConsumeTouchListener2(SpecialInfoDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
