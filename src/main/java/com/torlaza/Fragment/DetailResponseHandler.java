/*
 * Receives the detail API response for SpecialInfoDetailFragment. It parses the response into a
 * new Notification2 on the owner, binds that into the given view and closes the loading dialog.
 */
package com.torlaza.Fragment;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.card.Notification2;
import com.torlaza.util.FragmentDialogs;
import com.torlaza.util.Logger;

class DetailResponseHandler implements ApiClient.JsonCallback {
	final SpecialInfoDetailFragment owner;
	final View view;

	DetailResponseHandler(SpecialInfoDetailFragment owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public boolean onJsonResult(JSONObject jsonObject) {
		JSONObject result;
		try {
			String code = jsonObject.getString("code");

			// Only code "200" replaces serviceStation; any other code leaves the previous object
			// and the view unchanged.
			if (code.equals("200")) {
				owner.serviceStation = new Notification2();
				result = jsonObject.getJSONObject("result");
				owner.serviceStation.parseJson(result);
				owner.bindDetails(view);

			}
		} catch (JSONException e) {
			Logger.logError(e.getMessage());
		}

		// The "loading" dialog is dismissed after success, after other codes and after JSON errors
		// alike.
		FragmentDialogs.dismissDialog(owner.getFragmentManager(), "loading");

		return false;
	}
}
