/*
 * Opens the special-info registration screen in register mode on top of the merit screen when its
 * register control is tapped.
 */
package com.torlaza.Fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.util.Logger;

class RegisterFragmentClickListener implements View.OnClickListener {
    final SpecialInfoMeritFragment fragment;

    RegisterFragmentClickListener(SpecialInfoMeritFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger.logMessage("Move to SS register fragment");
        final SpecialInfoRegisterFragment registerFragment = SpecialInfoRegisterFragment.newInstance(SpecialInfoRegisterFragment.Mode.REGISTER);
        // Uses the activity's current child fragment manager, so the host must be Main2Activity;
        // the new screen is added rather than replaced and put on the back stack, so back returns
        // to the merit screen.
        final FragmentTransaction transaction = ((Main2Activity) fragment.getActivity()).getCurrentChildFragmentManager().beginTransaction();
        transaction.add(R.id.special_info_merit_frame_layout, registerFragment, "");
        transaction.addToBackStack("SpecialInfoRegisterFragment");
        transaction.commit();
    }
}
