/*
 * Click handler that turns a view click into a back press on the settings fragment's activity, so
 * the activity's usual back handling runs.
 */
package com.torlaza.Fragment;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
    final SpecialInfoSettingsFragment fragment;

    BackPressClickListener(SpecialInfoSettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
