/*
 * Click handler that logs the station code held by a web view fragment and passes that code and
 * the fragment's parent to the hosting activity as a station selection.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.util.Logger;

class AddFavoriteClickListener implements View.OnClickListener {

    final SpecialInfoWebViewFragment searchFragment;

    AddFavoriteClickListener(SpecialInfoWebViewFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Logger.logMessage("Add " + searchFragment.mStationCode + " to the list of favorites");

        // The hosting activity must implement StationSelectionListener, or this cast throws a
        // ClassCastException.
        SpecialInfoWebViewFragment.StationSelectionListener listener = (SpecialInfoWebViewFragment.StationSelectionListener) searchFragment.getActivity();
        listener.onStationSelected(searchFragment.mStationCode, searchFragment.mParentFragment);


    }

}
