/*
 * Lets a single typed character into the login field only when it is a digit.
 */
package com.torlaza.CreateAccount.activity;

import android.text.InputFilter;
import android.text.Spanned;

class LoginInputFilter implements InputFilter {

    final CreateAccountLoginInputActivity activity;

    LoginInputFilter(final CreateAccountLoginInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        // Typing "a" (start 0, end 1, no match) returns "", so the key is dropped. Empty deletions
        // and longer inserts pass unchanged, and ranges that do not start at 0 are rejected.
        if (start == 0 && (end != 1 || source.toString().matches("[0-9]"))) {
            return source;
        } else {
            return "";
        }
    }

}
