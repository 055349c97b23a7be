/*
 * Click listener that closes the PopinfoPopupEx it was built with, whichever view is clicked.
 */
package com.torlaza.Activity;

import android.view.View;

class PopupFinishListener implements View.OnClickListener {
    final PopinfoPopupEx activity;

    PopupFinishListener(PopinfoPopupEx activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
