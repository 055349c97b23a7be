/*
 * Closes TopFragment's banner area. It hides the web view, loads the card selection page, and then
 * resets the banner views found in the host activity.
 */
package com.torlaza.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlaza.R;

class BannerCloseListener implements View.OnClickListener {
	final TopFragment owner;

	BannerCloseListener(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.setWebViewVisible(false);

		owner.loadCardSelectPage();

		// Each lookup is null-checked because findViewById returns null when the activity's
		// current layout lacks that view.
		LinearLayout bannerLayout = (LinearLayout) owner.getActivity().findViewById(R.id.pum_banner_layout);
		ImageView bannerImage = (ImageView) owner.getActivity().findViewById(R.id.special_banner_image_view);
		ImageView pumImage = (ImageView) owner.getActivity().findViewById(R.id.pum_banner_image_view);


		if (bannerImage != null) {
			bannerImage.setOnClickListener(null);
		}

		// The images are released and the layout hidden only while the layout is still shown, so a
		// repeated tap skips this block.
		if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
			if (bannerImage != null) {
				bannerImage.setImageDrawable(null);
			}

			if (pumImage != null) {
				pumImage.setImageDrawable(null);
			}

			bannerLayout.setVisibility(View.GONE);
		}
	}
}
