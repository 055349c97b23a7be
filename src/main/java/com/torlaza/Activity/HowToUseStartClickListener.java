/*
 * On click, opens the terms of service screen when showTerms is true, then finishes the hosting
 * how-to-use activity.
 */
package com.torlaza.Activity;

import android.view.View;

import com.torlaza.util.AppUtils;

class HowToUseStartClickListener implements View.OnClickListener {
    final HowToUseActivity.HowToUseFragment fragment;
    final boolean showTerms;

    HowToUseStartClickListener(HowToUseActivity.HowToUseFragment fragment, boolean showTerms) {
        this.fragment = fragment;
        this.showTerms = showTerms;
    }

    @Override
    public void onClick(View v) {

        if (showTerms) {
            // Unlike the next-button listener, this passes the activity itself as the context.
            AppUtils.startActivityForClass(fragment.getActivity(), TermsOfServiceActivity.class);
        }
        fragment.getActivity().finish();
    }
}
