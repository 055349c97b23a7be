/*
 * Validates the register form when the submit button is tapped. Only if every check passes does it
 * hand the entered number and the three spinner selections to the fragment's registration
 * confirmation. The checks run in a fixed order and stop at the first failure, showing a single
 * message dialog. The order is: empty number, a number that isn't exactly 15 characters, then
 * maker, body type and ownership still set to the placeholder entry.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.R;

/**
 * Listener for the submit button in SpecialInfoRegisterFragment.
 * Validates the entered data and asks for registration confirmation.
 */
class SpecialInfoSubmitListener implements android.view.View.OnClickListener {

    /**
     * Text of the spinners' unselected entry; any selection equal to it counts as not chosen.
     */
    final String placeholder;
    final SpecialInfoRegisterFragment fragment;

    SpecialInfoSubmitListener(SpecialInfoRegisterFragment fragment, String placeholder) {
        this.fragment = fragment;
        this.placeholder = placeholder;
    }

    @Override
    public void onClick(View v) {
        String message;
        String title;

        // Selections are compared as display strings; getSelectedItem returns null on an empty
        // spinner, so each spinner needs at least its placeholder item.
        String enteredNumber = this.fragment.editText.getText().toString();
        String maker = this.fragment.makerSpinner.getSelectedItem().toString();
        String body = this.fragment.bodyTypeSpinner.getSelectedItem().toString();
        String obtained = this.fragment.ownershipSpinner.getSelectedItem().toString();

        if(enteredNumber.isEmpty()){
            message = this.fragment.getString(R.string.special_info_error_number_entered);
            title = this.fragment.getString(R.string.special_info_error_number_entered_title);
            this.fragment.showMessageDialog(title, message);
            return;
        }
        // Length counts chars rather than digits, so any 15-char entry passes this check; the
        // empty case is caught first so it gets its own title while sharing the same message text.
        if(enteredNumber.length() != 15){
            message = this.fragment.getString(R.string.special_info_error_number_entered);
            title = this.fragment.getString(R.string.special_info_error_number_length_title);
            this.fragment.showMessageDialog(title, message);
            return;
        }
        // The three selection checks share one title and differ only in the message naming the
        // missing field.
        if(maker.equals(placeholder)){
            title = this.fragment.getString(R.string.special_info_error_selected_title);
            message = this.fragment.getString(R.string.special_info_error_selected_maker);
            this.fragment.showMessageDialog(title, message);
            return;
        }
        if(body.equals(placeholder)){
            title = this.fragment.getString(R.string.special_info_error_selected_title);
            message = this.fragment.getString(R.string.special_info_error_selected_body);
            this.fragment.showMessageDialog(title, message);
            return;
        }
        if(obtained.equals(placeholder)){
            title = this.fragment.getString(R.string.special_info_error_selected_title);
            message = this.fragment.getString(R.string.special_info_error_selected_purchased);
            this.fragment.showMessageDialog(title, message);
            return;
        }

        // Reached only when all five checks pass.
        this.fragment.showRegisterConfirm(enteredNumber, maker, body, obtained);
    }

}
