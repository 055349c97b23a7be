/*
 * Keypad click handler for the passcode registration fragment. It maps each digit button's view id
 * to its digit and the delete button to a removal. Digits go through handleInputResult, while
 * delete edits passcodeManager directly and then redraws the indicators.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;

class RegistPasscodeButtonListener implements View.OnClickListener {

    final RegistPasscodeFragment passcodeFragment;

    RegistPasscodeButtonListener(RegistPasscodeFragment fragment) {
        this.passcodeFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A view with any other id matches no case and the click is ignored.
        switch (view.getId()) {
            // For example, a tap on passcode_input_0_button ends up as handleInputResult(0).
            case R.id.passcode_input_0_button:
                passcodeFragment.handleInputResult(0);
                break;
            case R.id.passcode_input_1_button:
                passcodeFragment.handleInputResult(1);
                break;
            case R.id.passcode_input_2_button:
                passcodeFragment.handleInputResult(2);
                break;
            case R.id.passcode_input_3_button:
                passcodeFragment.handleInputResult(3);
                break;
            case R.id.passcode_input_4_button:
                passcodeFragment.handleInputResult(4);
                break;
            case R.id.passcode_input_5_button:
                passcodeFragment.handleInputResult(5);
                break;
            case R.id.passcode_input_6_button:
                passcodeFragment.handleInputResult(6);
                break;
            case R.id.passcode_input_7_button:
                passcodeFragment.handleInputResult(7);
                break;
            case R.id.passcode_input_8_button:
                passcodeFragment.handleInputResult(8);
                break;
            case R.id.passcode_input_9_button:
                passcodeFragment.handleInputResult(9);
                break;
            // updateIndicators has to follow removeDigit, or the indicators on screen are not
            // redrawn for the changed manager state.
            case R.id.delete_button:
                passcodeFragment.passcodeManager.removeDigit();
                passcodeFragment.updateIndicators();
                break;
        }
    }
}
