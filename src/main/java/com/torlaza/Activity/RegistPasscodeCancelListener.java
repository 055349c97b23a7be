/*
 * Cancel-button listener that matches the back listener: RESULT_CANCELED is set first, then the
 * registration activity finishes.
 */
package com.torlaza.Activity;

import android.app.Activity;
import android.view.View;

class RegistPasscodeCancelListener implements View.OnClickListener {
    final RegistPasscodeActivity activity;

    RegistPasscodeCancelListener(RegistPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
