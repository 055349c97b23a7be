/*
 * Checks that the drawer's available-balance item loads the path the stub backend serves under
 * URL12. The path should load in the current page's top web view.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.notification.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationListFragmentTest {

    @Test
    public void aDrawerItemRunsTheServersUrlForItInTheTopPage() throws Exception {
        stubserver.Backend.start();
        stubserver.Backend.set("urls", "{\"URL12\":\"/webapp/ToADMC999Action.do\"}");
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The served URLs arrive asynchronously, so this waits up to 100 rounds of 100 ms, about
        // ten seconds. It idles the main looper each round until the balance URL matches.
        for (int i = 0; i < 100 && !UrlManager.getInstance().getUrl(UrlManager.UrlType.HUNBERGER_AVAILABLE_BALANCE)
                .equals("/webapp/ToADMC999Action.do"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        NavigationListFragment drawer = (NavigationListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_list_fragment);
        ListView list = drawer.getListView();
        // The list position is taken as the enum ordinal, so this relies on the adapter listing
        // items in MainMenuItem order. The label check on the next line confirms that order.
        int position = NavigationListFragment.MainMenuItem.AVAILABLE_BALANCE.ordinal();
        assertEquals(activity.getString(R.string.navigation_available_balance), drawer.getListAdapter().getItem(position));
        list.performItemClick(null, position, position);
        String loaded = shadowOf(activity.getCurrentPageFragment().getTopWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/webapp/ToADMC999Action.do?UNIQUEID="));
    }
}
