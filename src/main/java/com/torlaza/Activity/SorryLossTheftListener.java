/*
 * Click listener that opens LossTheftActivity without extras, so that screen's login-source flag
 * stays false.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.view.View;

class SorryLossTheftListener implements View.OnClickListener {

    final SorryActivity activity;

    SorryLossTheftListener(SorryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LossTheftActivity.class);
        activity.startActivity(intent);
    }
}
