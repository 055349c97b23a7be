/*
 * Handles a button press on PasscodeActivity's reset-completed dialog by starting FirstActivity in
 * "LOGOUT" mode with CLEAR_TOP, then finishing the dialog's host activity with a result carrying
 * FINISH=true.
 */
package com.torlaza.Activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final PasscodeActivity.ResetCompletedDialog dialog;

    LogoutClickListener(PasscodeActivity.ResetCompletedDialog resetCompletedDialog) {
        this.dialog = resetCompletedDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.dialog.getActivity(), FirstActivity.class);
        intent.putExtra("mode", "LOGOUT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.dialog.startActivity(intent);
        Intent intent2 = new Intent();
        intent2.putExtra("FINISH", true);
        if (this.dialog.getActivity() instanceof PasscodeActivity) {
            ((PasscodeActivity) this.dialog.getActivity()).skipSuccessCallback = true;
        }
        // -1 is RESULT_OK; the caller receives it together with the FINISH extra.
        this.dialog.getActivity().setResult(-1, intent2);
        this.dialog.getActivity().finish();
    }
}
