/*
 * Keypad click handler for the passcode fragment. It maps each digit button's view id to the digit
 * it stands for and the delete button to a removal. Digits go through onDigitEntered, while delete
 * edits passcodeStore directly and then redraws the indicators itself.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;

class PasscodeButtonListener implements View.OnClickListener {

    final PasscodeFragment passcodeFragment;

    PasscodeButtonListener(PasscodeFragment fragment) {
        this.passcodeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A view with any other id matches no case and the click is ignored.
        switch (view.getId()) {
            // For example, a tap on passcode_input_7_button ends up as onDigitEntered(7).
            case R.id.passcode_input_0_button:
                passcodeFragment.onDigitEntered(0);
                break;
            case R.id.passcode_input_1_button:
                passcodeFragment.onDigitEntered(1);
                break;
            case R.id.passcode_input_2_button:
                passcodeFragment.onDigitEntered(2);
                break;
            case R.id.passcode_input_3_button:
                passcodeFragment.onDigitEntered(3);
                break;
            case R.id.passcode_input_4_button:
                passcodeFragment.onDigitEntered(4);
                break;
            case R.id.passcode_input_5_button:
                passcodeFragment.onDigitEntered(5);
                break;
            case R.id.passcode_input_6_button:
                passcodeFragment.onDigitEntered(6);
                break;
            case R.id.passcode_input_7_button:
                passcodeFragment.onDigitEntered(7);
                break;
            case R.id.passcode_input_8_button:
                passcodeFragment.onDigitEntered(8);
                break;
            case R.id.passcode_input_9_button:
                passcodeFragment.onDigitEntered(9);
                break;
            // refreshIndicators has to follow removeDigit, or the indicators are not redrawn for
            // the changed store.
            case R.id.delete_button:
                passcodeFragment.passcodeStore.removeDigit();
                passcodeFragment.refreshIndicators();
                break;
        }
    }
}
