/*
 * Writes the full JSON response of the web-detail logs query to the log and takes no other action.
 */
package com.torlaza.Fragment;

import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.util.Logger;

class LogsQueryCallback implements ApiClient.JsonCallback {
	final TopFragment owner;

	LogsQueryCallback(TopFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onJsonResult(JSONObject jsonObject) {
		Logger.logMessage("apiWebDetailLogsQuery Result:" + jsonObject.toString());
		return false;
	}
}
