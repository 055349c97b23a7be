/*
 * Holds the error type and the string resource IDs shown for a deep-link error;
 * DeepLinkErrorFactory fills it in.
 */
package com.torlaza.deeplink.model;

import com.torlaza.deeplink.type.DeepLinkErrorType;

public class DeepLinkErrorInfo {

    private DeepLinkErrorType errorType;
    private int titleResId;
    private int messageResId;
    private int buttonResId;
    private int iconResId;
    /**
     * Resource IDs default to 0 when unset, so these flags record whether a title or message was
     * actually supplied. The setters turn them on and nothing turns them off. The button ID has no
     * such flag.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;

    public DeepLinkErrorInfo(DeepLinkErrorType errorType) {
        this.errorType = errorType;
    }

    public DeepLinkErrorType getErrorType() {
        return errorType;
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        this.hasMessage = true;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public void setButtonResId(int buttonResId) {
        this.buttonResId = buttonResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        this.hasTitle = true;
    }

    public int getButtonResId() {
        return this.buttonResId;
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    public boolean hasMessageResId() {
        return hasMessage;
    }

    public boolean hasTitleResId() {
        return hasTitle;
    }
}
