/*
 * Tests that AdPresenter shows the floating banner dialog at most once a day per key. It does this
 * by saving the last shown date in PreferenceStore, and the backend supplies the banner content.
 */
package com.torlaza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torlaza.Activity.FirstActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPresenterTest {

    /**
     * Card parameters passed through to the banner request.
     */
    private static final String QUERY = "CrdTupComCd1=A1&CrdBrnCd=B2&CrdKndCd=01&NotHasTSPayFlg=0";

    /**
     * Calls showAdIfNeeded, then polls up to 40 times at 50 ms, about 2 s, for the "ad_dialog"
     * fragment. It idles the main looper each round and returns null if the dialog never appears.
     */
    private static DialogFragment ad(FragmentActivity activity) throws Exception {
        AdPresenter.showAdIfNeeded(activity, "1", QUERY, "k1");
        for (int i = 0; i < 40 && activity.getSupportFragmentManager().findFragmentByTag("ad_dialog") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ad_dialog");
    }

    /** The back end outlives this class; a banner left set would pop up late in other tests. */
    @After
    public void clearTheBanner() throws Exception {
        // Backend state persists across tests, so the banner is emptied after each one.
        stubserver.Backend.set("floating_banner", "{}");
    }

    @Test
    public void theFloatingBannerShowsOnceADay() throws Exception {
        stubserver.Backend.start();
        stubserver.Backend.set("floating_banner", "{\"url\":\"https://a.example/c\",\"bnr_title\":\"秋\"}");
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        DialogFragment first = ad(activity);
        assertNotNull(first);
        // Showing the banner saves today's date, in yyyy/MM/dd form, under key k1.
        assertEquals(AppUtils.formatCurrentTime("yyyy/MM/dd"), PreferenceStore.getLastDateShowAd(activity, "k1"));
        // dismissNow removes the fragment at once, so the next lookup cannot find the old dialog.
        first.dismissNow();
        // A second request on the same day shows nothing.
        assertNull(ad(activity));

        // An earlier saved date makes the banner due again.
        PreferenceStore.setLastDateShowAd(activity, "2000/01/01", "k1");
        assertNotNull(ad(activity));
    }
}
