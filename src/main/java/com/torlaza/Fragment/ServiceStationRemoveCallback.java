/*
 * Handles the server's reply to clearing the issuing station. On code "200" it drops the held code
 * from stationNames and calls showIssuingStation, which hides the area because the station was
 * marked unselected before the request. A missing code field is only logged.
 */
package com.torlaza.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.util.Logger;

class ServiceStationRemoveCallback implements ApiClient.JsonCallback {

    final DeleteConfirmClickListener fragment;

    ServiceStationRemoveCallback(DeleteConfirmClickListener deleteConfirmClickListener) {
        this.fragment = deleteConfirmClickListener;
    }

    @Override
    public boolean onJsonResult(JSONObject responseObject) {
        try {
            // success
            if(responseObject.getString("code").equals("200")) {
                fragment.fragment.stationNames.remove(fragment.stationName);
                fragment.fragment.showIssuingStation();
            }
        } catch(JSONException e) {
            Logger.logMessage(e.getMessage());
        }

        return false;
    }
}
