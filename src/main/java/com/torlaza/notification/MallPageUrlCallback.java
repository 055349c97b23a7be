/*
 * Receives the mall page URL response and passes its "result" object to UrlManager.parseResult.
 */
package com.torlaza.notification;

import com.torlaza.api.ApiClient;
import com.torlaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MallPageUrlCallback implements ApiClient.JsonCallback {

    final UrlManager urlManager;

    MallPageUrlCallback(UrlManager urlManager) {
        this.urlManager = urlManager;
    }

    /**
     * A null response, one without "result", or a "result" that is not an object leaves the URL
     * map unchanged; only the last case is logged. Every path returns false.
     */
    @Override
    public boolean onJsonResult(JSONObject json) {
        if (json != null && json.has("result")) {
            try {
                JSONObject resultObject = json.getJSONObject("result");
                urlManager.parseResult(resultObject);
            } catch (JSONException e) {
                final String logMsg = "requestMallPageGetUrls:JSON Error";
                Logger.logMessage(logMsg);
            }
        }
        return false;
    }
}
