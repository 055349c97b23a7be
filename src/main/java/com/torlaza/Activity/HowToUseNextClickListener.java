/*
 * Closes the how-to-use screen when the next button is clicked, and first launches the terms of
 * service screen when showTerms is set.
 */
package com.torlaza.Activity;

import android.view.View;

import com.torlaza.util.AppUtils;

class HowToUseNextClickListener implements View.OnClickListener {
    final HowToUseActivity.HowToUseFragment fragment;
    final boolean showTerms;

    HowToUseNextClickListener(HowToUseActivity.HowToUseFragment fragment, boolean showTerms) {
        this.fragment = fragment;
        this.showTerms = showTerms;
    }

    @Override
    public void onClick(View v) {

        if (showTerms) {
            // Started with the application context rather than the activity.
            AppUtils.startActivityForClass(fragment.getActivity().getApplicationContext(), TermsOfServiceActivity.class);
        }

        // Finish runs in both cases, after any terms screen has been started.
        fragment.getActivity().finish();
    }
}
