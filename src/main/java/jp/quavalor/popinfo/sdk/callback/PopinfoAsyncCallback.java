package jp.quavalor.popinfo.sdk.callback;

/**
 * 非同期処理の結果を受け取るコールバック
 *
 * @param <T> 結果の型
 */
public abstract class PopinfoAsyncCallback<T> {

    public abstract void onResponse(T result);
}
