/*
 * Marks TopFragment's special info panel as closed, then hides it through
 * updateSpecialInfoLayout(false).
 */
package com.torlaza.Fragment;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
	final TopFragment owner;

	HidePanelClickListener(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.specialInfoClosed = true;
		owner.updateSpecialInfoLayout(false);
	}
}
