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

    /** The top page's JSON with the card's kind code, as the top page hands it on. */
    static void card(UsefulNaviFragment f, String kind) {
        app.card.CardLossFlow top = ((com.torlaza.Activity.Main2Activity) f.getActivity()).getCurrentPageFragment().topController;
        top.parseResponse("{\"pageId\":\"json\",\"formName\":\"\",\"errorTitle\":\"\",\"errorMessage\":\"\","
                + "\"contents\":{\"json\":{\"CrdKndCd\":\"" + kind + "\"}}}");
        top.loadCardDetail();
    }

    @Test
    public void rowsOpenPageOrTopTab() throws Exception {
        UsefulNaviFragment f = MainTabs.open(MainTab.USEFUL_NAVI, UsefulNaviFragment.class);
        card(f, "02"); // a gold card: the rows stay as the process's earlier cards left them otherwise
        f.getListView().performItemClick(null, 1, 0); // FAQ (row 0 is the header)
        ShadowLooper.idleMainLooper();
        assertEquals("https://faq.cardissuer.example/?site_domain=fuelbrand", f.getChildFragmentManager()
                .findFragmentById(R.id.useful_navi_root_frame_layout).getArguments().getString("url"));
        f.getListView().performItemClick(null, 6, 0); // utility charges: a member-site page on the top tab
        ShadowLooper.idleMainLooper();
        assertEquals(MainTab.TOP.getPosition(), ((ViewPager) f.getActivity().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void onlyAGoldCardListsTheMagazineRowOnce() throws Exception {
        UsefulNaviFragment f = MainTabs.open(MainTab.USEFUL_NAVI, UsefulNaviFragment.class);
        card(f, "02");
        int rows = f.getListView().getCount();
        card(f, "31"); // a regular card drops it
        assertEquals(rows - 1, f.getListView().getCount());
        card(f, "02"); // a gold card lists it once
        card(f, "02");
        assertEquals(rows, f.getListView().getCount());
        f.getListView().performItemClick(null, 3, 0); // the magazine row, after header and two entries
        ShadowLooper.idleMainLooper();
        assertEquals("https://news.portal.example/member.php", f.getChildFragmentManager()
                .findFragmentById(R.id.useful_navi_root_frame_layout).getArguments().getString("url"));
    }
}
