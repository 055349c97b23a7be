/*
 * Click handler that opens the special-info settings screen from the list. It adds a new settings
 * fragment into top_frame_layout of the child fragment manager that Main2Activity reports as
 * current, so the host activity must be Main2Activity for the cast to succeed.
 */
package com.torlaza.Fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;

class DetailNavigateClickListener implements View.OnClickListener {

    final SpecialInfoListFragment fragment;

    DetailNavigateClickListener(SpecialInfoListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = ((Main2Activity) fragment.getActivity()).getCurrentChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SpecialInfoSettingsFragment newFragment = new SpecialInfoSettingsFragment();
        // Using add rather than replace keeps the list fragment underneath, and the back-stack
        // entry lets back remove the settings screen again.
        fragmentTransaction.add(R.id.top_frame_layout, newFragment, "");
        fragmentTransaction.addToBackStack("");
        fragmentTransaction.commit();
    }
}
