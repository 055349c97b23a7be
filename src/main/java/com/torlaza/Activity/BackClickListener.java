/*
 * Click listener that hands any click on its view to PopinfoMessageViewEx.onBackPressed, so a
 * plain view can act as a back button.
 */
package com.torlaza.Activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PopinfoMessageViewEx messageView;

    BackClickListener(PopinfoMessageViewEx popinfoMessageViewEx) {
        this.messageView = popinfoMessageViewEx;
    }

    @Override
    public void onClick(View view) {
        this.messageView.onBackPressed();
    }
}
