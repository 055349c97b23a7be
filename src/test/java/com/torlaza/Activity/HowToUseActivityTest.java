/*
 * Robolectric test that the how-to-use screen reports its first page to the analytics tracker, and
 * that its skip button opens the terms screen and finishes.
 */
package com.torlaza.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;
import com.torlaza.PopinfoApplicationEx;
import com.torlaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToUseActivityTest {

    @Test
    public void firstPageIsTrackedAndNextOpensTerms() {
        HowToUseActivity howTo = Robolectric.setupActivity(HowToUseActivity.class);
        Tracker tracker = ((PopinfoApplicationEx) howTo.getApplication()).getAppTracker();
        // A screen view appears as a hit whose &cd field holds the screen name, so the test
        // matches the first page's name taken from resources.
        assertTrue(tracker.hits.stream().anyMatch(
                hit -> howTo.getString(R.string.screen_name_how_to_use_1).equals(hit.get("&cd"))));

        howTo.findViewById(R.id.how_to_use_skip_button).performClick();
        assertNotNull(StartTests.started(howTo, TermsOfServiceActivity.class));
        assertTrue(howTo.isFinishing());
    }
}
