/*
 * Callback run when passcode entry succeeds. It hands the context and popup ID captured at
 * construction to PopinfoRouter.updateMessages.
 */
package com.torlaza.Activity;

import android.content.Context;

import com.torlaza.util.PopinfoRouter;

class PasscodeSuccessListener implements PasscodeActivity.OnPasscodeSuccessListener {
    final PopinfoPopupEx activity;
    final Context context;
    final long popupId;

    PasscodeSuccessListener(PopinfoPopupEx activity, Context context, long popupId) {
        this.activity = activity;
        this.context = context;
        this.popupId = popupId;
    }

    @Override
    public void onSuccess() {
        PopinfoRouter.updateMessages(context, popupId);
    }
}
