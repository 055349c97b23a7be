/*
 * Click handler that turns a click into a back press on the road service fragment's activity, so
 * the activity's usual back handling runs.
 */
package com.torlaza.Fragment;

import android.view.View;

class RoadServiceBackClickListener implements View.OnClickListener {
    final RoadServiceFragment fragment;

    RoadServiceBackClickListener(RoadServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
