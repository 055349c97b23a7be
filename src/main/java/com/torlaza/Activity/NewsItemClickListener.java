/*
 * Opens the Popinfo message view for a tapped push list row, passing the row id from the adapter
 * rather than its position.
 */
package com.torlaza.Activity;

import android.view.View;
import android.widget.AdapterView;

import jp.quavalor.popinfo.sdk.PopinfoUiUtils;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsActivity activity;

    NewsItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PopinfoUiUtils.showMessageView(activity, id);
    }
}
