/*
 * Switches the news screen from the push list to the info list web view and logs the screen view.
 */
package com.torlaza.Activity;

import android.view.View;

import com.torlaza.R;
import com.torlaza.util.AnalyticsTracker;

class NewsInfoListClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsInfoListClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker.trackScreenWithMessage(activity, R.string.screen_name_info_info_list);

        activity.mListView.setVisibility(View.INVISIBLE);
        // A null URL means nothing has been loaded yet, so the page is fetched;
        // NewsWebViewClient's onPageFinished then shows infoWebView.
        if (activity.infoWebView.getUrl() == null)
            activity.infoWebView.loadUrl("https://sp.news.example/info_app/index.php");
        else
            activity.infoWebView.setVisibility(View.VISIBLE);
    }
}
