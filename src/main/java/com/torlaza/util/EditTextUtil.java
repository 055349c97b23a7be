/*
 * Helpers for setting EditText input filters and hiding the soft keyboard.
 */
package com.torlaza.util;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * Replaces every existing filter with just these two, with the length check first.
     */
    public static void setMaxLength(EditText editText, int length, InputFilter filter) {
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        FilterArray[1] = filter;
        editText.setFilters(FilterArray);
    }

    /**
     * Clears focus, then asks the input method manager to hide the keyboard for the field's
     * window.
     */
    public static void hideKeyboard(EditText editTextView, Context context) {
        editTextView.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }

    /**
     * Focus moves only after hiding, because hideKeyboard has just cleared the field's focus.
     */
    public static void hideKeyboardAndFocus(EditText editTextView, Context context, View newFocus) {
        hideKeyboard(editTextView, context);
        newFocus.requestFocus();
    }
}
