/*
 * Forwards a tap in SpecialInfoDetailFragment to the host activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.torlaza.Fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SpecialInfoDetailFragment owner;

	BackClickListener(SpecialInfoDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().onBackPressed();
	}
}
