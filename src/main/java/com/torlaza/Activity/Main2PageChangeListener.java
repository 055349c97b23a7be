/*
 * Page change listener for the main pager whose three callbacks all have empty bodies, so
 * scrolling or selecting a page triggers nothing here; the work on a tab change is done in
 * Main2TabListener.
 */
package com.torlaza.Activity;

import androidx.viewpager.widget.ViewPager;

class Main2PageChangeListener implements ViewPager.OnPageChangeListener {
    final Main2Activity activity;

    Main2PageChangeListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }
}
