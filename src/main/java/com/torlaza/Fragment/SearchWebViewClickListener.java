/*
 * Click handler behind the settings add button that opens the station search page in a new web
 * view fragment, passing the station codes already stored. It sets fragmentTarget as the new
 * fragment's parent and adds the fragment over the settings frame through the activity's current
 * child fragment manager.
 */
package com.torlaza.Fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;

class SearchWebViewClickListener implements View.OnClickListener {

    final SpecialInfoSettingsFragment fragment;
    final SpecialInfoSettingsFragment fragmentTarget;

    SearchWebViewClickListener(SpecialInfoSettingsFragment fragment, SpecialInfoSettingsFragment fragment2) {
        this.fragment = fragment;
        this.fragmentTarget = fragment2;
    }

    @Override
    public void onClick(View view) {
        SpecialInfoWebViewFragment webViewFragment = SpecialInfoWebViewFragment.newInstance("http://station-search.example/search/ss/sp/top.php", fragment.stationNames);
        webViewFragment.setParentFragment(fragmentTarget);
        FragmentTransaction fragmentTransaction = ((Main2Activity) fragment.getActivity()).getCurrentChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.special_info_frame_layout, webViewFragment, "SpecialInfoWebViewTag");
        // This back stack name must match the one openWebView pops inclusively, or closing the
        // search would leave the web view in place.
        fragmentTransaction.addToBackStack("SpecialInfoWebView");
        fragmentTransaction.commit();
    }

}
