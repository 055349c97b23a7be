package com.torlaza.adapter;

import androidx.fragment.app.E;
import androidx.fragment.app.K;
import androidx.fragment.app.k;

import java.util.ArrayList;

/**
 * Holds the caller's list itself, not a copy, so changes to it show up here.
 */
public class FragmentListPagerAdapter extends K {

    ArrayList<k> fragments = null;

    public FragmentListPagerAdapter(E view, ArrayList<k> f){
        super(view);
        fragments = f;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public k c(int pos) {
        return fragments.get(pos);
    }
}
