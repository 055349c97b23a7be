/*
 * Switches the news screen to the Popinfo push list, hiding the info web view and logging the
 * screen view.
 */
package com.torlaza.Activity;

import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;

class NewsPushListClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsPushListClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.trackScreenWithMessage(activity, R.string.screen_name_info_push_list);

        activity.infoWebView.setVisibility(View.INVISIBLE);

        // The list view is fetched again on each click and stored in mListView, which
        // NewsInfoListClickListener later hides.
        activity.mListView = activity.getPopinfoListView();
        activity.mListView.setVisibility(View.VISIBLE);
    }
}
