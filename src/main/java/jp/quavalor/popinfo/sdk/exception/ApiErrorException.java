package jp.quavalor.popinfo.sdk.exception;

/**
 * API が status OK 以外を返した場合の例外。
 */
public class ApiErrorException extends SdkException {

    /** サーバーが返したエラーコード */
    public final String ecode;

    public ApiErrorException(String ecode, String message) {
        super(message);
        this.ecode = ecode;
    }
}
