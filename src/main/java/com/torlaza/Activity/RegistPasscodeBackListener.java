/*
 * Back-button listener that sets RESULT_CANCELED before finishing the registration activity, so
 * the result is in place when the caller receives it.
 */
package com.torlaza.Activity;

import android.app.Activity;
import android.view.View;

class RegistPasscodeBackListener implements View.OnClickListener {
    final RegistPasscodeActivity activity;

    RegistPasscodeBackListener(RegistPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
