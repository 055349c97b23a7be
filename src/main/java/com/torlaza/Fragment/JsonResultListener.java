/*
 * Ignores the response body and reacts to any result by asking SpecialInfoDetailFragment to load
 * its details.
 */
package com.torlaza.Fragment;

import org.json.JSONObject;

import com.torlaza.api.ApiClient;

class JsonResultListener implements ApiClient.JsonCallback {
	final SpecialInfoDetailFragment owner;

	JsonResultListener(SpecialInfoDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onJsonResult(JSONObject jsonObject) {
		owner.loadDetails();
		return false;
	}
}
