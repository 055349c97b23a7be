/*
 * Click handler for the hearing-impairment screen that acts like the system back button on the
 * hosting activity.
 */
package com.torlaza.Fragment;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final HearingImpairmentFragment fragment;

    BackClickListener2(HearingImpairmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
