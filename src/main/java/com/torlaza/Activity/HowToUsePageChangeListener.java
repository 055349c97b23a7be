/*
 * Forwards page selections from the how-to-use pager to its activity, which moves the page
 * indicator and records a screen view for the new position; scroll callbacks are ignored.
 */
package com.torlaza.Activity;

import androidx.viewpager.widget.ViewPager;

class HowToUsePageChangeListener implements ViewPager.OnPageChangeListener {
    final HowToUseActivity activity;

    HowToUsePageChangeListener(HowToUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        activity.selectIndicator(position);
        activity.trackScreen(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
