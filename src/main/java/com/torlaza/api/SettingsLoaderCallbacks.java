/*
 * Runs one ApiClient2 request as a loader with test credentials and hands the raw JSON to an
 * ApiClient.JsonCallback. Unlike ConfigLoaderCallbacks, it does not parse the reply and has no
 * error path: a null result is dropped without any callback.
 */
package com.torlaza.api;

import android.os.Bundle;

import com.torlaza.util.Logger;

import org.json.JSONObject;

class SettingsLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<JSONObject> {
    final ApiClient2 apiClient2;
    final String url;
    final String method;
    final String params;
    final ApiClient.JsonCallback callback;

    SettingsLoaderCallbacks(ApiClient2 apiClient2, String url, String method, String params, ApiClient.JsonCallback callback) {
        this.apiClient2 = apiClient2;
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<JSONObject> loader) {	}

    @Override
    public androidx.loader.content.Loader<JSONObject> onCreateLoader(int id, Bundle args) {
        // As in ConfigLoaderCallbacks, ApiClient2's fragmentManager serves as the loader's
        // Context.
        JsonRequestLoader loader = new JsonRequestLoader(apiClient2.fragmentManager, url, method, params);
        // Test mode swaps the password in the Basic auth header.
        loader.setTestMode(true);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<JSONObject> loader, JSONObject data) {
        if (data != null) {
            Logger.logMessage("JsonLoader onLoadFinished()");
            Logger.logMessage(data.toString());
            // The returned boolean is ignored.
            this.callback.onJsonResult(data);
        }
    }
}
