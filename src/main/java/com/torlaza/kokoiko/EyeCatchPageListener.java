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

    /**
     * Back and forward availability are recomputed from the view on every call, not from position.
     * Only the indicator uses position.
     */
    @Override
    public void b(int position)
    {
        eyeCatchView.getCanGoBack().b(eyeCatchView.hasPreviousPage());
        eyeCatchView.getCanGoForward().b(eyeCatchView.hasNextPage());
        eyeCatchView.setIndicator(position);
    }

    @Override
    public void a(int state)
    {

    }
}
