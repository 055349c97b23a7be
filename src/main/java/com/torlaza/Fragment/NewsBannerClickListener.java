/*
 * Opens NewsActivity from TopFragment. It first saves the current time as the last news update
 * time, and afterwards hides the view passed at construction when there is one.
 */
package com.torlaza.Fragment;

import android.content.Intent;
import android.view.View;

import com.torlaza.Activity.NewsActivity;
import com.torlaza.util.PreferenceStore;

class NewsBannerClickListener implements View.OnClickListener {
	final TopFragment owner;
	final View view;

	NewsBannerClickListener(TopFragment owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		PreferenceStore.setLastNewsUpdateTime(System.currentTimeMillis(), owner.getActivity().getApplicationContext());
		Intent intent = new Intent(owner.getActivity(), NewsActivity.class);
		// REORDER_TO_FRONT brings an existing NewsActivity in the task forward instead of stacking
		// a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		owner.startActivity(intent);

		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
