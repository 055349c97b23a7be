/*
 * Robolectric tests that build FeatureActivity and SplashActivity through create, start and
 * resume, and check that each one shows the splash fragment with an inflated view.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import com.torlaza.Fragment.SplashFragment;
import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest {

    @Test
    public void pagerShowsTheSplashPage() {
        FeatureActivity a = Robolectric.buildActivity(FeatureActivity.class).setup().get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        // The first fragment in the manager is the pager's only page, so a non-null view means
        // setup() created that fragment and inflated its layout.
        assertNotNull(((SplashFragment) a.getSupportFragmentManager().getFragments().get(0)).getView());
    }

    @Test
    public void splashScreenShowsSplashFragment() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(a.getSupportFragmentManager().findFragmentById(R.id.splash_fragment).getView());
    }
}
