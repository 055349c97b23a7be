/*
 * Runs one request for ApiClient2 as a loader and reports through ApiClient2.ResultCallback. A
 * null result calls onError. Otherwise ResponseParser.parseMemberInfo turns the JSON into a
 * ShopInfo, which is passed to onSuccess.
 */
package com.torlaza.api;

import android.os.Bundle;

import com.torlaza.card.ShopInfo;
import com.torlaza.util.ResponseParser;

import org.json.JSONObject;

class ConfigLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<JSONObject> {
    final ApiClient2 apiClient2;
    final String url;
    final String method;
    final String params;
    final ApiClient2.ResultCallback callback;

    ConfigLoaderCallbacks(ApiClient2 apiClient2, String url, String method, String params, ApiClient2.ResultCallback callback) {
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
        // apiClient2.fragmentManager is passed where JsonRequestLoader takes its Context.
        JsonRequestLoader loader = new JsonRequestLoader(apiClient2.fragmentManager, url, method, params);
        // Test mode makes JsonRequestLoader send the test password in its Basic auth header.
        loader.setTestMode(true);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<JSONObject> loader, JSONObject data) {
        if (data == null) {
            // Null stands for every failure JsonRequestLoader reports, both I/O errors and bodies
            // that are not JSON.
            this.callback.onError();
        } else {
            ShopInfo shopInfo = ResponseParser.parseMemberInfo(data);
            this.callback.onSuccess(shopInfo);
        }
    }
}
