/*
 * Opens the Popinfo settings screen from the news activity when its settings button is clicked.
 */
package com.torlaza.Activity;

import android.view.View;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;

class NewsSettingsClickListener implements View.OnClickListener {
    final NewsActivity activity;

    NewsSettingsClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopinfoUiUtils.showPopinfoSettings(activity);
    }
}
