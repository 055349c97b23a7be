/*
 * Click handler for the settings edit button that opens a register fragment in EDIT mode over the
 * settings frame, through the activity's current child fragment manager, with fragmentTarget as
 * its parent.
 */
package com.torlaza.Fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;

class SpecialInfoEditClickListener implements View.OnClickListener {

    final SpecialInfoSettingsFragment fragment;
    final SpecialInfoSettingsFragment fragmentTarget;

    SpecialInfoEditClickListener(SpecialInfoSettingsFragment fragment, SpecialInfoSettingsFragment fragment2) {
        this.fragment = fragment;
        this.fragmentTarget = fragment2;
    }

    @Override
    public void onClick(View view) {
        SpecialInfoRegisterFragment registerFragment = SpecialInfoRegisterFragment.newInstance(SpecialInfoRegisterFragment.Mode.EDIT);
        registerFragment.setParentFragment(fragmentTarget);
        FragmentTransaction fragmentTransaction = ((Main2Activity) fragment.getActivity()).getCurrentChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.special_info_frame_layout, registerFragment, "SpecialInfoRegisterFramgnet_Edit");
        // This name matches the one openRegisterFragment pops inclusively before it reloads the
        // issuing station.
        fragmentTransaction.addToBackStack("SpecialInfoRegisterFragment");
        fragmentTransaction.commit();
    }

}
