/*
 * Turns a deep-link error type into a DeepLinkErrorInfo that holds the string resource IDs for the
 * error's title, message and button. DeepLinkException calls create in its constructor, so every
 * deep-link exception carries its display text from the moment it is built.
 */
package com.torlaza.deeplink.error;

import com.torlaza.R;
import com.torlaza.deeplink.type.DeepLinkErrorType;
import com.torlaza.deeplink.model.DeepLinkErrorInfo;

public class DeepLinkErrorFactory {

    public DeepLinkErrorInfo create(DeepLinkErrorType type) {

        DeepLinkErrorInfo errorInfo = new DeepLinkErrorInfo(type);

        // type must not be null, because switching on a null enum throws NullPointerException. All
        // four types get the close button, but only the two parameter errors get a title, so the
        // other two leave hasTitleResId false.
        switch (type) {

            case INVALID_PARAMETER:
                errorInfo.setTitleResId(R.string.deep_link_error_title_invalid_parameter);
                errorInfo.setMessageResId(R.string.deep_link_error_message_invalid_parameter);
                errorInfo.setButtonResId(R.string.deep_link_button_close);
                break;

            case INVALID_LOGIN_APP_PARAMETER:
                errorInfo.setTitleResId(R.string.deep_link_error_title_invalid_login_app_parameter);
                errorInfo.setMessageResId(R.string.deep_link_error_message_invalid_login_app_parameter);
                errorInfo.setButtonResId(R.string.deep_link_button_close);
                break;

            case REQUIRED_AUTHENTICATION:
                errorInfo.setMessageResId(R.string.deep_link_error_message_required_authentication);
                errorInfo.setButtonResId(R.string.deep_link_button_close);
                break;

            case NOT_FOUND_DIGIT_CARD:
                errorInfo.setMessageResId(R.string.deep_link_error_message_not_found_access_token);
                errorInfo.setButtonResId(R.string.deep_link_button_close);
                break;
        }

        return errorInfo;
    }

}
