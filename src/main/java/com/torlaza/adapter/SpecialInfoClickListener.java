/*
 * When a row element is tapped, opens SpecialInfoDetailFragment for one Notification2. The
 * fragment is added over top_frame_layout through Main2Activity's current child fragment manager.
 */
package com.torlaza.adapter;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.Fragment.SpecialInfoDetailFragment;
import com.torlaza.R;
import com.torlaza.card.Notification2;

class SpecialInfoClickListener implements View.OnClickListener {
    final SpecialInfoAdapter outer;
    final Notification2 item;

    SpecialInfoClickListener(SpecialInfoAdapter outer, Notification2 item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SpecialInfoDetailFragment fragment = SpecialInfoDetailFragment.newInstance(item.getSpecialInfoId());
        // Requires the adapter's fragment to be set and attached to a Main2Activity. Using add
        // rather than replace keeps the list underneath, and the back-stack entry lets Back remove
        // the detail again.
        FragmentTransaction transaction = ((Main2Activity) outer.fragment.getActivity()).getCurrentChildFragmentManager().beginTransaction();
        transaction.add(R.id.top_frame_layout, fragment, "");
        transaction.addToBackStack("SpecialInfoDetailFragment");
        transaction.commit();
    }
}
