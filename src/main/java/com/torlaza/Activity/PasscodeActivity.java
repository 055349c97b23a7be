/*
 * Hosts the passcode screen and implements PasscodeFragment's callback. Finishing it calls a
 * registered success listener unless skipSuccessCallback is set. showResetDialog opens
 * ResetConfirmDialog, whose Yes goes to PasscodeResetDialogListener. ResetCompletedDialog confirms
 * a finished reset through LogoutClickListener. Back does not leave the screen directly but asks
 * through the app finish dialog.
 */
package com.torlaza.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.torlaza.Fragment.PasscodeFragment;
import com.torlaza.R;
import com.torlaza.util.FragmentDialogs;

public class PasscodeActivity extends AppCompatActivity implements PasscodeFragment.PasscodeCallback {

    /**
     * Set from outside, for example by PopinfoPopupEx while a push is opened under the passcode
     * lock, and called from finish.
     */
    private PasscodeActivity.OnPasscodeSuccessListener successListener;

    /**
     * When true, finish closes the screen without calling the success listener.
     */
    boolean skipSuccessCallback = false;

    public interface OnPasscodeSuccessListener {
        void onSuccess();
    }

    public static class ResetCompletedDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.passcode_dialog_reseted_message);
            builder.setPositiveButton(R.string.passcode_dialog_reseted_positive, new LogoutClickListener(this));
            // Non-cancellable, so the only way out is the button, which goes through
            // LogoutClickListener.
            setCancelable(false);
            return builder.create();
        }

    }

    final void showResetDialog() {
        new ResetConfirmDialog().show(getSupportFragmentManager(), "PasscodeIsReset");
    }

    public static class ResetConfirmDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.passcode_dialog_reset_title);
            builder.setMessage(R.string.passcode_dialog_reset_message);
            builder.setPositiveButton(R.string.yes, new PasscodeResetDialogListener(this));
            // A null listener on No just dismisses the dialog.
            builder.setNegativeButton(R.string.no, null);
            return builder.create();
        }
    }

    private void setupResetButton() {
        Button button = findViewById(R.id.button);
        if (button == null) {
            // Fails at once if the layout lacks the reset button.
            throw new RuntimeException("View not found");
        } else {
            button.setOnClickListener(new PasscodeClickListener(this));
        }
    }

    public void setOnSuccessListener(PasscodeActivity.OnPasscodeSuccessListener listener) {
        successListener = listener;
    }

    @Override
    public void finish() {
        if(skipSuccessCallback) {
            super.finish();
            return;
        }
        if (successListener != null) {
            successListener.onSuccess();
        }
        super.finish();
    }

    /**
     * Back never closes this screen directly; it shows the app finish dialog instead.
     */
    @Override
    public void onBackPressed() {
        FragmentDialogs.FinishDialog finishDialog = new FragmentDialogs.FinishDialog();
        finishDialog.show(getSupportFragmentManager().beginTransaction(), "AppFinishDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        setupResetButton();
    }
}
