/*
 * Takes a single numeric login string and checks, in order, that it is non-empty, made only of
 * ASCII digits and exactly the resource length. On success it splits the string at a resource
 * index into the member code and login code of the inherited infoItem, then opens the card entry
 * web view from the base class. It replaces the base layout in onCreate and hides the keyboard
 * whenever it finishes.
 */
package com.torlaza.CreateAccount.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torlaza.R;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.EditTextUtil;

public class CreateAccountLoginInputActivity extends CreateAccountCardEditActivity implements View.OnClickListener {
    private EditText loginInputEdit;

    private int getMaxLength() {
        return getResources().getInteger(R.integer.create_account_login_input_max_length);
    }

    private String getLoginText() {
        return this.loginInputEdit.getText().toString();
    }

    private void hideKeyboardForInput() {
        EditTextUtil.hideKeyboard(this.loginInputEdit, this);
    }

    private boolean isLoginNotEmpty() {
        return !TextUtils.isEmpty(getLoginText());
    }

    /**
     * An empty string would return true; emptiness is already rejected earlier by
     * validateLoginInput.
     */
    private boolean isLoginDigits() {
        String loginText = getLoginText();
        for (int i = 0; i < loginText.length(); i++) {
            // Only ASCII digits are accepted; full-width and other non-ASCII digits are rejected.
            char c = loginText.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Exact equality, so shorter input fails even though the field cap allows typing it.
     */
    private boolean isLoginLengthValid() {
        return getMaxLength() == getLoginText().length();
    }

    /**
     * The first failing check picks the dialog title, and every error shares one message. Only a
     * non-empty, all-digit string of exact length reaches saveLoginAndNext.
     */
    private void validateLoginInput() {
        int i;
        if (!isLoginNotEmpty()) {
            i = R.string.create_account_error_title_login_input_empty;
        } else if (!isLoginDigits()) {
            i = R.string.create_account_error_title_login_input_invalid_value;
        } else if (isLoginLengthValid()) {
            saveLoginAndNext();
            return;
        } else {
            i = R.string.create_account_error_title_login_input_invalid_length;
        }
        showLoginError(i);
    }

    /**
     * Example with separator 4 and input "1234567890": the member code is "1234" and the login
     * code "567890". The exact-length check keeps both substrings in range as long as the
     * separator does not exceed that length. infoItem must already exist; openLoginInput in
     * CreateAccountInfoActivity passes one through setInfoItem.
     */
    private void saveLoginAndNext() {
        hideKeyboardForInput();
        String loginText = getLoginText();
        int integer = getResources().getInteger(R.integer.create_account_login_input_separator_num);
        this.infoItem.setMemberCode(loginText.substring(0, integer));
        this.infoItem.setLoginCode(loginText.substring(integer));
        showCardEntryWebView();
    }

    /**
     * The tag is empty, so the base class's onDialogButtonClicked ignores the button.
     */
    private void showLoginError(int i) {
        AlertDialogFragment.Builder builderBuilder = AlertDialogFragment.builder();
        builderBuilder.setTitleResource(i);
        builderBuilder.setMessageResource(R.string.create_account_error_message_login_input);
        builderBuilder.setPositiveButtonResource(R.string.create_account_error_positive_button);
        builderBuilder.show(getSupportFragmentManager(), "");
    }

    @Override
    public void finish() {
        hideKeyboardForInput();
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Background areas only hide the keyboard, next runs validation, and back goes through the
        // overridden finish.
        view.setOnClickListener(null);
        switch (view.getId()) {
            case R.id.create_account_login_input_back_button:
                finish();
                break;
            case R.id.create_account_login_input_container_area:
            case R.id.create_account_login_input_root_container:
            case R.id.create_account_login_input_toolbar_area:
                EditTextUtil.hideKeyboardAndFocus(this.loginInputEdit, this, view);
                break;
            case R.id.create_account_login_input_next_area:
                validateLoginInput();
                break;
        }
        view.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_account_login_input);
        this.loginInputEdit = (EditText) findViewById(R.id.create_account_login_input_edit_value_text);
        // Applies the length cap and LoginInputFilter to the field together.
        EditTextUtil.setMaxLength(this.loginInputEdit, getMaxLength(), new LoginInputFilter(this));
        findViewById(R.id.create_account_login_input_back_button).setOnClickListener(this);
        findViewById(R.id.create_account_login_input_next_area).setOnClickListener(this);
        findViewById(R.id.create_account_login_input_container_area).setOnClickListener(this);
        findViewById(R.id.create_account_login_input_toolbar_area).setOnClickListener(this);
        findViewById(R.id.create_account_login_input_root_container).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenWithMessage(this, R.string.screen_name_first_login_number_input);
    }
}
