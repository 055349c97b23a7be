/*
 * Any tap asks SpecialInfoDetailFragment to show its use-coupon dialog; nothing is refreshed here.
 */
package com.torlaza.Fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final SpecialInfoDetailFragment owner;

	RefreshClickListener(SpecialInfoDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showUseCouponDialog();
	}
}
