package com.torlaza.api;

import android.os.Bundle;

import com.torlaza.util.Logger;

import org.json.JSONObject;

/**
 * Same alternate-password loader as ConfigLoaderCallbacks, but the raw JSON goes to an
 * ApiClient.JsonCallback.
 */
class SettingsLoaderCallbacks implements c.m.a.a_2.a_3<JSONObject> {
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
    public void a(c.m.b.b_2<JSONObject> loader) {	}

    @Override
    public c.m.b.b_2<JSONObject> onCreateLoader(int id, Bundle args) {
        JsonRequestLoader loader = new JsonRequestLoader(apiClient2.fragmentManager, url, method, params);
        loader.setTestMode(true);
        loader.e();
        return loader;
    }

    @Override
    public void a(c.m.b.b_2<JSONObject> loader, JSONObject data) {
        // Null results are dropped silently, whereas ConfigLoaderCallbacks reports them through
        // onError.
        if (data != null) {
            Logger.logMessage("JsonLoader onLoadFinished()");
            Logger.logMessage(data.toString());
            this.callback.onJsonResult(data);
        }
    }
}
