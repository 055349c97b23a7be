/*
 * Links the tab bar on the news screen to the rest of the app. Picking any tab other than the top
 * tab opens the main activity at that tab position. Reselecting a tab closes an open detail view
 * or else returns to the left list.
 */
package com.torlaza.Activity;

import android.view.View;
import android.widget.RadioButton;

import com.torlaza.R;
import com.torlaza.card.MainTab;
import com.google.android.material.tabs.TabLayout;

class NewsTabListener implements TabLayout.OnTabSelectedListener {
    final NewsActivity activity;

    NewsTabListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        int position = activity.tabLayout.getSelectedTabPosition();
        if (position != MainTab.TOP.getPosition()) {
            activity.openMain2Activity(position);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.updateTabState(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        // A visible close button means a detail page is open, so clicking it closes that page
        // first.
        if (activity.closeButton.getVisibility() == View.VISIBLE) {
            activity.closeButton.performClick();
        } else {
            // Otherwise the left radio button is clicked, unless it is missing or already
            // activated.
            RadioButton leftButton = (RadioButton) activity.findViewById(R.id.leftBtn);
            if (leftButton != null && !leftButton.isActivated()) {
                leftButton.performClick();
            }
        }
    }
}
