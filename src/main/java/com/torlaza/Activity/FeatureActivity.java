/*
 * Sets up a one-page ViewPager that shows a SplashFragment. onCreate inflates the layout, builds a
 * page list with one new fragment, and hands that list with the support FragmentManager to
 * FragmentListPagerAdapter.
 */
package com.torlaza.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.torlaza.Fragment.SplashFragment;
import com.torlaza.R;
import com.torlaza.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;

public class FeatureActivity extends AppCompatActivity {

    /* 画面生成時 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);

        FragmentManager fragmentManager = getSupportFragmentManager();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new SplashFragment());
        // The page list and its fragment are built anew on each onCreate, including when the
        // activity is recreated.
        viewPager.setAdapter(new FragmentListPagerAdapter(fragmentManager, pages));
    }
}
