/*
 * Turns a banner response into a BannerInfo. extractResult takes the nested "result" object, and
 * parseBanner copies the known keys from it.
 */
package com.torlaza.api;

import android.text.TextUtils;

import com.torlaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser {

	public static BannerInfo parseBanner(JSONObject data) {
		BannerInfo result = new BannerInfo();

		try {
			if (data.has("status")) {
				result.status = data.getString("status");
				// success is true only when status equals the string "1".
				result.success = TextUtils.equals(result.status, "1");
			}

			if (data.has("url")) {
				result.url = data.getString("url");
			}

			if (data.has("path")) {
				result.path = data.getString("path");
			}

			if (data.has("bnr_title")) {
				result.title = data.getString("bnr_title");
			}
		} catch (JSONException e) {
			// A JSONException is logged, and the partly filled BannerInfo is still returned.
			Logger.logException(e);
		}

		return result;
	}

	public static JSONObject extractResult(JSONObject data) {
		JSONObject result = new JSONObject();
		// When "result" is absent or not an object, an empty object is returned. parseBanner then
		// yields success false and all strings null.
		if (data.has("result")) {
			try {
				result = data.getJSONObject("result");
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}

		return result;
	}
}
