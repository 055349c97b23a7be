/*
 * Closes the news detail view. It hides the view and its close button, brings back the back
 * button, blanks the page and logs an info list screen view.
 */
package com.torlaza.Activity;

import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;

class NewsHomeClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsHomeClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeButton.setVisibility(View.INVISIBLE);

        activity.infoDetailWebView.setVisibility(View.INVISIBLE);

        activity.backButton.setVisibility(View.VISIBLE);

        // NewsDetailWebViewClient skips tracking for about:blank, so only the list view is logged
        // here.
        activity.infoDetailWebView.loadUrl("about:blank");

        AnalyticsTracker.trackScreenWithMessage(activity, R.string.screen_name_info_info_list);

    }
}
