/*
 * Fetches a remote maintenance notice and reports it to a listener as an ErrorInfo. load checks
 * connectivity first and, when offline, reports NETWORK_ERROR at once. Otherwise it starts the
 * activity's loader: onCreateLoader builds a JsonLoader for the notice URL, and onLoadFinished
 * turns the JSON into an ErrorInfo. isBlocked and isResultAllowed then interpret that result for
 * callers.
 */
package com.torlaza.notification;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.torlaza.JsonLoader;
import com.torlaza.card.ErrorInfo;
import com.torlaza.util.Logger;
import com.torlaza.util.NetworkChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceManager implements LoaderManager.LoaderCallbacks<JSONObject> {

    // メンテナンス情報API
    private final String maintenanceUrl = "https://app.maintenance.example:65521/maintenance/android/message.json";
    private final String titleKey = "title";
    private final String messageKey = "message";
    private final String enableStatusKey = "enable_status";
    private final String enabledValue = "true";

    private MaintenanceListener listener;
    private Activity activity;
    /**
     * Must not clash with other loaders in the same activity's LoaderManager, because load and
     * cancel address the loader only by this ID.
     */
    private int loaderId = 1;

    /**
     * initLoader reuses an existing loader with this ID and can redeliver its last result, while
     * restartLoader discards it and fetches again. For that reason only the first load uses
     * initLoader.
     */
    private boolean firstLoad = true;

    public MaintenanceManager(Activity activity, MaintenanceListener listener, int initialLoaderId) {
        this.activity = activity;
        this.listener = listener;
        this.loaderId = initialLoaderId;
    }

    private ErrorInfo createResult(ErrorInfo.ErrorType errType) {
        ErrorInfo result = new ErrorInfo();
        result.setErrorType(errType);
        return result;
    }

    private ErrorInfo jsonErrorResult() {
        return createResult(ErrorInfo.ErrorType.JSON_ERROR);
    }

    private ErrorInfo networkErrorResult() {
        return createResult(ErrorInfo.ErrorType.NETWORK_ERROR);
    }

    public void cancel() {
        activity.getLoaderManager().destroyLoader(loaderId);
    }

    /**
     * Every key is optional. A missing title, message or enable_status leaves that field unset,
     * and the type is still NONE. Only the exact string "true" marks the result retryable, so
     * "TRUE" counts as false. A null payload or a JSONException produces a fresh JSON_ERROR
     * result, dropping any fields already copied.
     */
    @Override
    public void onLoadFinished(Loader<JSONObject> loader, JSONObject data) {
        ErrorInfo result = new ErrorInfo();

        if (data != null) {
            try {
                if (data.has(titleKey)) {
                    String title = data.getString(titleKey);
                    result.setDetail(title);
                }

                if (data.has(messageKey)) {
                    String message = data.getString(messageKey);
                    result.setMessage(message);
                }

                if (data.has(enableStatusKey)) {
                    String enableStatus = data.getString(enableStatusKey);
                    boolean enabled = enabledValue.equals(enableStatus);
                    result.setRetryable(enabled);
                }

                result.setErrorType(ErrorInfo.ErrorType.NONE);
            } catch (JSONException ex) {
                Logger.logMessage("MaintenanceManager JSON Error = " + ex.toString());
                result = jsonErrorResult();
            }
        } else {
            result = jsonErrorResult();
        }

        if (listener != null) {
            listener.onMaintenanceChecked(this, result);
        }
    }

    /**
     * With a null result, isResultAllowed(result, false) returns true, so this returns false.
     * Otherwise it returns false when hasError is true, and the retryable flag (set from
     * enable_status) when hasError is false.
     */
    public boolean isBlocked(ErrorInfo result) {
        if (isResultAllowed(result, false)) {
            return false;
        }

        return result.isRetryable();
    }

    /**
     * A null result gives the negation of allowHttpError. A non-null result gives its hasError
     * value, whatever allowHttpError is.
     */
    public boolean isResultAllowed(ErrorInfo result, boolean allowHttpError) {
        if (result == null) {
            return !allowHttpError;
        }

        return result.hasError();
    }

    public void load() {
        if (NetworkChecker.isConnected(activity) == false) {
            if (listener != null) {
                listener.onMaintenanceChecked(this, this.networkErrorResult());
            }

            return;
        }

        LoaderManager lm = activity.getLoaderManager();

        if (firstLoad) {
            lm.initLoader(loaderId, new Bundle(), this);
            firstLoad = false;
        } else {
            lm.restartLoader(loaderId, new Bundle(), this);
        }
    }

    @Override
    public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        JsonLoader loader = new JsonLoader(activity, this.maintenanceUrl);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<JSONObject> loader) {
    }

    public interface MaintenanceListener {
        void onMaintenanceChecked(MaintenanceManager sender, ErrorInfo result);
    }
}
