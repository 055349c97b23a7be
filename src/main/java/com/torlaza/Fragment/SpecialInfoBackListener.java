package com.torlaza.Fragment;

import android.view.View;

/**
 * Listener for pressing back button in SpecialInfoRegisterFragment.
 * Provides OnClick callback for back button.
 */
class SpecialInfoBackListener implements android.view.View.OnClickListener {

    final SpecialInfoRegisterFragment fragment;

    SpecialInfoBackListener(SpecialInfoRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }

}
