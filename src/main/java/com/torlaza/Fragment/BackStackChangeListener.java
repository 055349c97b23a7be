/*
 * Reloads the special-info list whenever the activity's child back stack changes, for example
 * after a screen on top is popped, by emptying the adapter and requesting the data again; nothing
 * happens once the fragment has no activity.
 */
package com.torlaza.Fragment;

import androidx.fragment.app.FragmentManager;

class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    final SpecialInfoListFragment fragment;

    BackStackChangeListener(SpecialInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackStackChanged() {
        if(null != fragment.getActivity()) {
            fragment.adapter.clear();
            fragment.requestSpecialInfo();
        }
    }
}
