/*
 * Routes clicks on the news screen's back button to the activity's standard back handling.
 */
package com.torlaza.Activity;

import android.view.View;

class NewsBackClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsBackClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
