/*
 * Extends IOException, so SDK failures are caught together with network errors by any catch of
 * IOException.
 */
package jp.quavalor.popinfo.sdk.exception;

import java.io.IOException;

/**
 * SDK の処理失敗を表す例外。通信例外と同じく IOException として扱われる。
 */
public class SdkException extends IOException {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
