/*
 * Sends the user from the news screen to the app's main activity through the Popinfo UI helper
 * when clicked.
 */
package com.torlaza.Activity;

import android.view.View;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;

class NewsGoToMainClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsGoToMainClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopinfoUiUtils.goToMainActivity(activity);
    }
}
