/*
 * A click listener that sends the owning TopFragment's top-screen name to analytics and then hides
 * that fragment's web view.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;

class ScreenNameClickListener implements View.OnClickListener {

  final TopFragment owner;

  ScreenNameClickListener(final TopFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final View view) {
    AnalyticsTracker.trackFragmentScreenWithMessage(owner,
        owner.getString(R.string.screen_name_top));
    owner.setWebViewVisible(false);
  }
}
