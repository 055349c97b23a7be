package com.torlaza.card;

/**
 * Result of the maintenance check: the notice's title (detail) and message, whether it is in
 * force (retryable), and whether the check itself failed.
 */
public class ErrorInfo {

    public enum ErrorType {
        NONE,
        JSON_ERROR,
        NETWORK_ERROR
    }

    private String detail;
    private String message;
    private boolean retryable;
    private ErrorType errorType = ErrorType.NONE;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public boolean hasError() {
        return errorType != ErrorType.NONE;
    }
}
