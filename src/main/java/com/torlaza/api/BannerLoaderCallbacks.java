/*
 * Runs one banner request as a loader. onCreateLoader builds and starts a JsonRequestLoader from
 * the stored url, method and params. onLoadFinished unwraps the "result" object, parses it into a
 * BannerInfo and posts it to the BannerCallback through ResultDelivery.
 */
package com.torlaza.api;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONObject;

class BannerLoaderCallbacks implements androidx.loader.app.LoaderManager.LoaderCallbacks<JSONObject> {
	final ApiClient apiClient;
	final String url;
	final String method;
	final String params;
	final ApiClient.BannerCallback callback;

	BannerLoaderCallbacks(ApiClient apiClient, String url, String method, String params, ApiClient.BannerCallback callback) {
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
		// A failed request yields null data, and then the callback is never called.
		if (data != null) {
			JSONObject result = BannerParser.extractResult(data);
			final BannerInfo info = BannerParser.parseBanner(result);
			// new Handler() binds to the current thread's looper, so the callback runs on a later
			// turn of that thread's message loop rather than inside onLoadFinished.
			new Handler().post(new ResultDelivery(this, info));
		}
	}

	@Override
	public androidx.loader.content.Loader<JSONObject> onCreateLoader(int id, Bundle args) {
		JsonRequestLoader loader = new JsonRequestLoader(apiClient.activity, url, method, params);
		// forceLoad starts the background load at once.
		loader.forceLoad();
		return loader;
	}
}
