/*
 * Handles taps on the ad image. It reads the link URL from the fragment's arguments, and only for
 * a network URL does it record a tap event labelled with the title, open the link in a web view
 * and dismiss the dialog.
 */
package com.torlaza.dialog;

import android.view.View;
import android.webkit.URLUtil;

import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;

class BannerClickListener implements View.OnClickListener {

    final AdDialogFragment fragment;

    BannerClickListener(AdDialogFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View view) {
        String url = fragment.getArgumentString(AdDialogFragment.ARG_URL);
        // A null, empty or non-network link does nothing, and the dialog stays open.
        if (!URLUtil.isNetworkUrl(url)) return;
        AnalyticsTracker.trackEvent(fragment.getActivity(), AnalyticsTracker.EventCategory.FLOATING_BANNER.getLabel(),
                AnalyticsTracker.EventAction.TAP.getLabel(), fragment.getArgumentString(AdDialogFragment.ARG_TITLE));
        AppUtils.openWebView(fragment.getActivity(), url);
        fragment.dismiss();
    }
}
