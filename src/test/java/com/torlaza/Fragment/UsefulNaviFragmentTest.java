package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.torlaza.R;
import com.torlaza.card.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UsefulNaviFragmentTest {

    @Test
    public void rowsOpenPageOrTopTab() throws Exception {
        UsefulNaviFragment f = MainTabs.open(MainTab.USEFUL_NAVI, UsefulNaviFragment.class);
        f.getListView().performItemClick(null, 1, 0); // FAQ (row 0 is the header)
        ShadowLooper.idleMainLooper();
        assertEquals("https://faq.cardissuer.example/?site_domain=fuelbrand", f.getChildFragmentManager()
                .findFragmentById(R.id.useful_navi_root_frame_layout).getArguments().getString("url"));
        f.getListView().performItemClick(null, 6, 0); // utility charges: a member-site page on the top tab
        ShadowLooper.idleMainLooper();
        assertEquals(MainTab.TOP.getPosition(), ((ViewPager) f.getActivity().findViewById(R.id.pager)).getCurrentItem());
    }
}
