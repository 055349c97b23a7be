/*
 * Keeps the main pager, fragment menus, analytics and the drawer in step with the tab bar.
 * Selecting a tab switches the pager, lets that page's fragment show its options menu, records
 * screen views and adjusts the drawer, and unselecting hides the old fragment's menu. Both paths
 * recolour the tab.
 */
package com.torlaza.Activity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torlaza.Fragment.LossTheftFragment;
import com.torlaza.Fragment.RoadServiceFragment;
import com.torlaza.Fragment.SettingFragment;
import com.torlaza.Fragment.TopFragment;
import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;
import com.google.android.material.tabs.TabLayout;

class Main2TabListener implements TabLayout.OnTabSelectedListener {
    final Main2Activity activity;

    Main2TabListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Passing false jumps straight to the page without a smooth scroll.
        activity.viewPager.setCurrentItem(tab.getPosition(), false);

        final Fragment fragment = activity.pagerAdapter.getFragmentAt(activity.viewPager, tab.getPosition());

        fragment.setMenuVisibility(true);

        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        // Runs the fragment's queued child transactions now, before it is tracked and updated
        // below.
        childFragmentManager.executePendingTransactions();

        // The branches use the tab bar's selected position, not tab.getPosition().
        int selectedPosition = activity.tabLayout.getSelectedTabPosition();

        AnalyticsTracker.trackFragmentScreen(fragment);

        if (selectedPosition == 0) {
            AnalyticsTracker.trackScreenWithMessage(activity, R.string.screen_name_top);
            ((TopFragment) fragment).updateNavigationVisibility();
        } else if (selectedPosition == 1 && fragment instanceof RoadServiceFragment) {
            AnalyticsTracker.trackScreenWithMessage(activity, R.string.screen_name_load_service);
        } else if (selectedPosition == 2 && fragment instanceof LossTheftFragment) {
            AnalyticsTracker.trackScreenWithMessage(activity, R.string.screen_name_loss_theft);
        } else {
            // Reached for position 3, position 4, any higher position, and 1 or 2 when the
            // fragment is not of the expected type. Only this branch locks the drawer closed; the
            // others leave its lock mode unchanged.
            if (selectedPosition == 4 && fragment instanceof SettingFragment) {
                ((SettingFragment) fragment).refreshItems();
            }
            activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        activity.updateTabColor(tab, true);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        // Each tab's tag must hold its Integer page index, because the cast unboxes it and a null
        // tag throws.
        int tagPosition = (int) tab.getTag();
        Fragment fragment = ((Main2Activity.TabPagerAdapter) activity.viewPager.getAdapter()).getFragmentAt(activity.viewPager, tagPosition);
        fragment.setMenuVisibility(false);
        activity.updateTabColor(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
