/*
 * Hosts passcode registration and implements PasscodeFragment's callback. Started with mode
 * "change", it shows a toolbar with a back button and a forgot-passcode button. Any other or
 * missing mode shows a close button instead. The reset flow confirms through a common dialog and
 * can show a non-cancellable completion dialog. navigateToFirstWithLogout returns to FirstActivity
 * in logout mode.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torlaza.Fragment.PasscodeFragment;
import com.torlaza.R;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

public class RegistPasscodeActivity extends AppCompatActivity implements PasscodeFragment.PasscodeCallback {

    final void navigateToFirstWithLogout() {
        Intent intent = new Intent(this, FirstActivity.class);
        intent.putExtra("mode", "LOGOUT");
        // CLEAR_TOP removes the activities above an existing FirstActivity in the task, so it
        // comes forward with mode LOGOUT.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    final void showResetDialog() {
        CommonDialogFragment fragment = CommonDialogFragment.newInstance(R.string.passcode_dialog_reset_title, R.string.passcode_dialog_reset_message, R.string.yes, R.string.no);
        fragment.setOnButtonClickListener(new RegistPasscodeConfirmListener(this));
        fragment.show(getSupportFragmentManager(), "DIALOG_PASSCODE_RESET");
    }

    final void showResetCompletedDialog() {
        // Uses 0 for the title resource and has a single Close button. Being non-cancellable, it
        // can only be left through RegistPasscodeExitListener.
        CommonDialogFragment fragment = CommonDialogFragment.newInstance(0, R.string.passcode_dialog_reseted_message, R.string.close);
        fragment.setOnButtonClickListener(new RegistPasscodeExitListener(this));
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), "DIALOG_PASSCODE_RESETED");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_passcode);

        Intent intent = getIntent();
        // A null intent skips all button setup, so the close button keeps its layout visibility
        // and has no listener.
        if(intent != null)

        {
            String mode = intent.getStringExtra("mode");
            boolean isControlPanelMode = false;
            if (mode != null && !mode.isEmpty()) {
                // Only "change" is recognised; any other value leaves isControlPanelMode false.
                switch (mode) {
                    case "change":
                        isControlPanelMode = true;
                        Button forgotButton = findViewById(R.id.forgot_passcode_button);
                        forgotButton.setVisibility(View.VISIBLE);
                        forgotButton.setOnClickListener(new RegistPasscodeClickListener(this));
                        Toolbar toolbar = findViewById(R.id.toolbar);
                        toolbar.setVisibility(View.VISIBLE);
                        ImageButton toobarButton = findViewById(R.id.toolbar_back_image_button);
                        toobarButton.setOnClickListener(new RegistPasscodeCancelListener(this));
                        break;
                }
            }
            ImageButton closeButton = findViewById(R.id.close_image_button);
            // Exactly one way out is offered: the toolbar back button in change mode, otherwise
            // the close button with RegistPasscodeBackListener.
            closeButton.setVisibility(isControlPanelMode ? View.GONE : View.VISIBLE);
            if (!isControlPanelMode) {
                closeButton.setOnClickListener(new RegistPasscodeBackListener(this));
            }
        }
    }
}
