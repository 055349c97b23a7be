/*
 * Checked exception for deep-link failures. The constructor resolves the error type into display
 * resources at once, and getErrorInfo hands them to whoever catches it.
 */
package com.torlaza.deeplink.exception;

import com.torlaza.deeplink.type.DeepLinkErrorType;
import com.torlaza.deeplink.error.DeepLinkErrorFactory;
import com.torlaza.deeplink.model.DeepLinkErrorInfo;

public class DeepLinkException extends Exception {
    private DeepLinkErrorInfo errorInfo;

    public DeepLinkException(String errorMessage, DeepLinkErrorType type) {
        super(errorMessage);
        errorInfo = new DeepLinkErrorFactory().create(type);
    }

    public DeepLinkErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
