package com.torlaza.Activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlaza.DownloadCompleteReceiver;
import com.torlaza.Fragment.LossTheftFragment;
import com.torlaza.Fragment.NavigationListFragment;
import com.torlaza.Fragment.RoadServiceFragment;
import com.torlaza.Fragment.SettingFragment;
import com.torlaza.Fragment.SpecialInfoSettingsFragment;
import com.torlaza.Fragment.SpecialInfoWebViewFragment;
import com.torlaza.Fragment.TopFragment;
import com.torlaza.Fragment.UsefulNaviFragment;
import com.torlaza.R;
import com.torlaza.ScreenType;
import com.torlaza.api.ApiClient2;
import com.torlaza.card.MainTab;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;
import com.torlaza.util.CustomerInfo;
import com.torlaza.util.FragmentDialogs;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Main screen after login: the MainTab pages in a ViewPager under a tab bar, and the side drawer
 * whose items run their member-site scripts in the top page's WebView.
 */
public class Main2Activity extends AppCompatActivity implements NavigationListFragment.OnNavigationItemListener,
        SpecialInfoWebViewFragment.StationSelectionListener, DownloadCompleteReceiver.DownloadCallback {

    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private DownloadCompleteReceiver downloadReceiver;

    /**
     * One page per MainTab, in tab order.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final FragmentManager fragmentManager;

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return MainTab.visibleTabs().length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (MainTab.values()[position]) {
                case ROAD_SERVICE:
                    return new RoadServiceFragment();
                case LOSS_THEFT:
                    return new LossTheftFragment();
                case USEFUL_NAVI:
                    return new UsefulNaviFragment();
                case SETTING:
                    return new SettingFragment();
                default:
                    return new TopFragment();
            }
        }

        /**
         * The page's fragment; one the pager has not made yet is added at once.
         */
        Fragment getFragmentAt(ViewPager pager, int position) {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>".
            Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + getItemId(position));
            if (fragment == null) {
                startUpdate(pager);
                fragment = (Fragment) instantiateItem(pager, position);
                finishUpdate(pager);
            }
            return fragment;
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    void updateTabColor(TabLayout.Tab tab, boolean isSelected) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        int color = AppUtils.getColorCompat(isSelected ? R.color.tab_selected : R.color.tab_unselected, this);
        ((ImageView) view.findViewById(R.id.icon_image_view)).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ((TextView) view.findViewById(R.id.title_text_view)).setTextColor(color);
    }

    /**
     * true lets the drawer open, false locks it closed: the top page passes true only while its
     * member top shows, where the drawer's scripts can run.
     */
    public void setDrawerLocked(boolean enabled) {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setTabLayoutVisible(boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void selectTab(int position) {
        tabLayout.getTabAt(position).select();
    }

    public FragmentManager getCurrentChildFragmentManager() {
        return pagerAdapter.getFragmentAt(viewPager, viewPager.getCurrentItem()).getChildFragmentManager();
    }

    /**
     * The top page, which holds the member-site WebView and its card flow, whichever tab shows.
     */
    public TopFragment getCurrentPageFragment() {
        return (TopFragment) pagerAdapter.getFragmentAt(viewPager, MainTab.TOP.getPosition());
    }

    /**
     * Opens a member-site page, given by its path, on the top tab.
     */
    public void openPopInfoPage(String url) {
        selectTab(MainTab.TOP.getPosition());
        getCurrentPageFragment().loadPage(url);
    }

    /**
     * The activity has no screen name of its own; the shown page's screen is tracked instead.
     */
    public void refreshCurrentFragment() {
        AnalyticsTracker.trackFragmentScreen(pagerAdapter.getFragmentAt(viewPager, viewPager.getCurrentItem()));
    }

    @Override
    public void onWebDetailRequested(String webDetailScript) {
        onPageRequested(webDetailScript);
    }

    @Override
    public void onPageRequested(String target) {
        drawerLayout.closeDrawers();
        TopFragment fragment = getCurrentPageFragment();
        fragment.loadUrlWithGuard(fragment.getTopWebView(), target, false, getApplicationContext());
    }

    /**
     * Registers the station as a favourite that receives notices ("1").
     */
    @Override
    public void onStationSelected(String stationCode, SpecialInfoSettingsFragment sisf) {
        new ApiClient2(this).registerServiceStation(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(this),
                stationCode, "1", new FavoriteResponseListener(this, sisf));
    }

    @Override
    public void onDownloadComplete(Uri uri, String filename) {
        Snackbar bar = Snackbar.make(drawerLayout, filename, Snackbar.LENGTH_LONG);
        bar.getView().setBackgroundColor(AppUtils.getColorCompat(R.color.base_active, this));
        bar.setActionTextColor(AppUtils.getColorCompat(android.R.color.white, this));
        bar.setAction(R.string.open, new Main2PdfClickListener(this, uri));
        bar.show();
    }

    /**
     * The shown page steps back first (the top page's web views, then the page's child screens).
     * With nothing left, the exit dialog asks to end the app; it returns RESULT_OK to FirstActivity.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = pagerAdapter.getFragmentAt(viewPager, viewPager.getCurrentItem());
        if (fragment instanceof TopFragment && ((TopFragment) fragment).onBackButtonPressed()) {
            return;
        }
        if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            fragment.getChildFragmentManager().popBackStack();
            return;
        }
        new FragmentDialogs.ExitDialog().show(getSupportFragmentManager(), "AppFinishDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        downloadReceiver = new DownloadCompleteReceiver(this, this);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new Main2DrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close));

        viewPager = findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // All pages stay alive, so the top page keeps its member-site session behind other tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.addOnPageChangeListener(new Main2PageChangeListener(this));

        // Each tab's tag holds its position, which Main2TabListener reads back.
        int position = getIntent().getIntExtra("position", MainTab.TOP.getPosition());
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        MainTab[] tabs = MainTab.visibleTabs();
        for (int i = 0; i < tabs.length; i++) {
            View tabView = getLayoutInflater().inflate(R.layout.tab_indicator, null);
            ((TextView) tabView.findViewById(R.id.title_text_view)).setText(tabs[i].getTitleRes());
            ((ImageView) tabView.findViewById(R.id.icon_image_view)).setImageResource(tabs[i].getIconRes());
            TabLayout.Tab tab = tabLayout.newTab().setTag(i).setCustomView(tabView);
            tabLayout.addTab(tab, i == position);
            updateTabColor(tab, i == position);
        }
        viewPager.setCurrentItem(position, false);
        tabLayout.addOnTabSelectedListener(new Main2TabListener(this));
    }

    /**
     * The news screen brings this screen back (REORDER_TO_FRONT) with the tab to show. A special
     * info push opens that list on the top page, which reads the flag from this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getIntExtra("key_request_code", 0) == ScreenType.NEWS.getCode()
                && intent.getIntExtra("key_result_code", RESULT_CANCELED) == RESULT_OK) {
            selectTab(intent.getIntExtra("position", MainTab.TOP.getPosition()));
        }
        if (intent.getBooleanExtra("INTENT_FLAG_SS_PUSH_NEW", false)) {
            selectTab(MainTab.TOP.getPosition());
            getCurrentPageFragment().handleSpecialInfoPush();
        }
    }

    @Override
    protected void onDestroy() {
        downloadReceiver.unregister();
        super.onDestroy();
    }
}
