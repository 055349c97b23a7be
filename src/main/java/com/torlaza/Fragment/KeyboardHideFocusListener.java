/*
 * Focus listener that dismisses the soft keyboard whenever the watched field loses focus, using
 * that field's window token.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideFocusListener implements View.OnFocusChangeListener {

    final LoginFragment fragment;

    KeyboardHideFocusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS does not close a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
