/*
 * Any click on the attached view records the top screen name in analytics, then hides the owner's
 * web view.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;

class TopScreenClickListener implements View.OnClickListener {
    final TopFragment owner;

    TopScreenClickListener(TopFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackFragmentScreenWithMessage(owner, owner.getString(R.string.screen_name_top));
        owner.setWebViewVisible(false);
    }
}
