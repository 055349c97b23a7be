/*
 * Click handler for the detail screen's link button; it opens the current item's URL through
 * AppUtils.openWebView in the fragment's activity.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.util.AppUtils;

class LinkClickListener implements View.OnClickListener {

    final SpecialInfoDetailFragment fragment;

    LinkClickListener(SpecialInfoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openWebView(fragment.getActivity(), fragment.serviceStation.getUrl());
    }
}
