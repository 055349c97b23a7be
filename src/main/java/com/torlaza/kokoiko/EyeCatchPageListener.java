/*
 * Keeps an EyeCatchView's back and forward LiveData and its page indicator in step with the
 * ViewPager. Each page selection recomputes whether earlier and later pages exist and moves the
 * indicator to the new position. Scroll callbacks are ignored.
 */
package com.torlaza.kokoiko;

import androidx.viewpager.widget.ViewPager;

public final class EyeCatchPageListener implements ViewPager.OnPageChangeListener
{
    final EyeCatchView eyeCatchView;

    EyeCatchPageListener(EyeCatchView eyeCatchView)
    {
        this.eyeCatchView = eyeCatchView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        eyeCatchView.getCanGoBack().setValue(eyeCatchView.hasPreviousPage());
        eyeCatchView.getCanGoForward().setValue(eyeCatchView.hasNextPage());
        eyeCatchView.setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
