/*
 * AsyncTask base that hands the result of the background work to a callback on the main thread, so
 * subclasses supply only doInBackground.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.os.AsyncTask;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

/**
 * バックグラウンドで実行し、結果をメインスレッドでコールバックに渡すタスク
 */
public abstract class PAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final PopinfoAsyncCallback<Result> callback;

    public PAsyncTask(PopinfoAsyncCallback<Result> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Result result) {
        // A null callback throws here. A cancelled task gets onCancelled instead of onPostExecute,
        // so its callback is never called.
        callback.onResponse(result);
    }
}
