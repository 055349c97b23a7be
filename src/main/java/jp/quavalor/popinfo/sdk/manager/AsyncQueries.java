package jp.quavalor.popinfo.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.api.PopinfoIdRequest;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

/**
 * Provides background helpers for popinfo asynchronous queries.
 *
 */
public final class AsyncQueries {

    /**
     * Fetches a single item asynchronously.
     *
     * @param context Context
     * @param id Item Id
     * @param callback call back method
     */
    public static void fetchItemAsync(final Context context, final long id, final PopinfoAsyncCallback<String> callback) {
        // Without a popinfo ID or initialization, the callback gets null at once on the calling
        // thread and no task starts.
        if (TextUtils.isEmpty(Popinfo.getPopinfoId(context))
                || !SdkManager.isInitialized(context)) {
            callback.onResponse(null);
            return;
        }

        new PAsyncTask(callback) {

            @Override
            protected String doInBackground(Object... params) {
                return ItemStore.getItem(context, id);
            }

        }.execute();
    }

    /**
     * Checks for the presence of a stored item asynchronously.
     *
     * @param context Context
     * @param itemId イテムID
     * @param callback developersがコールバックで受けるメソッド。
     */
    public static void checkExistsAsync(final Context context, final String itemId, final PopinfoAsyncCallback<Boolean> callback) {
        if (TextUtils.isEmpty(Popinfo.getPopinfoId(context)) || !SdkManager.isInitialized(context)) {
            // Same early exit as fetchItemAsync, but the answer is false.
            callback.onResponse(false);
            return;
        }

        new PAsyncTask(callback) {

            @Override
            protected Boolean doInBackground(Object... params) {
                return ItemStore.findItem(context, itemId) != null;
            }

        }.execute();
    }

    /**
     * Fetches the popinfo device identifier asynchronously.
     *
     * @param context 指定されたコンテキスト
     * @param callback callback receiving the result
     */
    public static void fetchPopinfoIdAsync(final Context context, final PopinfoAsyncCallback<String> callback) {

        // There is no ID or initialization check here. An IOException gives the callback null.
        new PAsyncTask(callback) {

            @Override
            protected String doInBackground(Object... params) {
                try {
                    return (String) new PopinfoIdRequest(context).send();
                } catch (IOException e) {
                    return null;
                }
            }

        }.execute();
    }

    /**
     * Resolves redirect destinations asynchronously without following the redirect.
     *
     * @param stringUrl 指定されたURL
     * @param callback callback receiving the result
     */
    public static void resolveRedirectAsync(final String stringUrl, final PopinfoAsyncCallback<String> callback) {
        new PAsyncTask(callback) {

            @Override
            protected String doInBackground(Object... params) {
                try {
                    final URL url = new URL(stringUrl);
                    final HttpURLConnection con = (HttpURLConnection)url.openConnection();
                    // Redirects are not followed, so this returns the Location header of the first
                    // response. It is null when the header is missing or anything throws.
                    con.setInstanceFollowRedirects(false);
                    con.connect();
                    String location = con.getHeaderField("Location");
                    con.disconnect();
                    return location;
                } catch (Exception e) {
                    return null;
                }
            }
        }.execute();
    }

    public static void fetchUnreadCountAsync(final Context context, final PopinfoAsyncCallback<Integer> callback) {
        if (TextUtils.isEmpty(Popinfo.getPopinfoId(context))
                || !SdkManager.isInitialized(context)) {
            // -1 tells the caller the count is not available.
            callback.onResponse(-1);
            return;
        }
        new PAsyncTask(callback) {
            @Override
            protected Integer doInBackground(Object... params) {
                ItemStore.findItem(context, "unreadCount");
                return ItemStore.getUnreadCount(context);
            }
        }.execute();
    }
}
