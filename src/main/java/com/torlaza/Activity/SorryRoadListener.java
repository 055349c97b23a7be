/*
 * Click listener that starts RoadActivity from the SorryActivity it holds; no extras are passed
 * and the clicked view is unused.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.view.View;

class SorryRoadListener implements View.OnClickListener {

    final SorryActivity activity;

    SorryRoadListener(SorryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RoadActivity.class);
        activity.startActivity(intent);
    }
}
