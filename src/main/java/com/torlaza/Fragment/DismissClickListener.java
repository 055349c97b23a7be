/*
 * Any tap collapses TopFragment's detail layout through updateDetailLayout(false).
 */
package com.torlaza.Fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final TopFragment owner;

	DismissClickListener(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.updateDetailLayout(false);
	}
}
