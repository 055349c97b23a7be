/*
 * Serves pages from a fragment list given by the caller: the page count is the list size and page
 * pos is the fragment at that index.
 */
package com.torlaza.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = null;

    public FragmentListPagerAdapter(FragmentManager view, ArrayList<Fragment> f){
        super(view);
        // Kept by reference, not copied.
        fragments = f;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }
}
