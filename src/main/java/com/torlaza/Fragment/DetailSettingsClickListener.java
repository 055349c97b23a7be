/*
 * Click handler on the detail screen that swaps it for the settings screen. It first pops the back
 * stack through the entry named SpecialInfoDetailFragment, then adds a new settings fragment to
 * top_frame_layout in Main2Activity's current child fragment manager.
 */
package com.torlaza.Fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;

class DetailSettingsClickListener implements View.OnClickListener {

    final SpecialInfoDetailFragment fragment;

    DetailSettingsClickListener(SpecialInfoDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = ((Main2Activity)fragment.getActivity()).getCurrentChildFragmentManager();
        // The pop is queued and runs before the following commit, so back from settings does not
        // return to the detail screen; if no entry has that name, nothing is popped.
        fragmentManager.popBackStack("SpecialInfoDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SpecialInfoSettingsFragment newFragment = new SpecialInfoSettingsFragment();
        fragmentTransaction.add(R.id.top_frame_layout, newFragment, "");
        fragmentTransaction.addToBackStack("");
        fragmentTransaction.commit();
    }
}
