/*
 * Runs one ApiClient request as a loader. onCreateLoader logs the outgoing method, URL and params
 * and starts a JsonRequestLoader. onLoadFinished logs the reply and passes non-null JSON to the
 * JsonCallback.
 */
package com.torlaza.api;

import android.os.Bundle;

import com.torlaza.util.Logger;

import org.json.JSONObject;

class JsonLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<JSONObject> {
	final ApiClient apiClient;
	final String url;
	final String method;
	final String params;
	final ApiClient.JsonCallback callback;

	JsonLoaderCallbacks(ApiClient apiClient, String url, String method, String params, ApiClient.JsonCallback callback) {
		this.apiClient = apiClient;
		this.url = url;
		this.method = method;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void onLoaderReset(androidx.loader.content.Loader<JSONObject> loader) {	}

	@Override
	public void onLoadFinished(androidx.loader.content.Loader<JSONObject> loader, JSONObject data) {
		// Logged on every completion, including a null result.
		Logger.logMessage("中間サーバ：API←" + method + " " + url + "/" + params + " " + data);
		if (data != null) {
			// The boolean the callback returns is discarded. Null data means the callback is not
			// called at all, so callers get no failure signal.
			this.callback.onJsonResult(data);
		}
	}

	@Override
	public androidx.loader.content.Loader<JSONObject> onCreateLoader(int id, Bundle args) {
		JsonRequestLoader loader = new JsonRequestLoader(apiClient.activity, url, method, params);
		Logger.logMessage("中間サーバ：API→" + method + " " + url + "/" + params);
		loader.forceLoad();
		return loader;
	}
}
