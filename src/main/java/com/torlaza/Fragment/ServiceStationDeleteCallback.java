/*
 * Handles the server's reply to deleting one favorite. When the reply's code field is "200", it
 * removes the first entry in serviceStations with the held code, removes that code from
 * stationNames, and redraws the list. With any other code nothing changes, and a missing code
 * field is only logged.
 */
package com.torlaza.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.card.ServiceStation;
import com.torlaza.util.Logger;

class ServiceStationDeleteCallback implements ApiClient.JsonCallback {

    final DeleteConfirmClickListener fragment;

    ServiceStationDeleteCallback(DeleteConfirmClickListener deleteConfirmClickListener) {
        this.fragment = deleteConfirmClickListener;
    }

    @Override
    public boolean onJsonResult(JSONObject responseObject) {
        Logger.logMessage(responseObject.toString());

        try {
            // success
            if(responseObject.getString("code").equals("200")) {
                // An index loop lets remove(i) be called, and the break right after keeps the loop
                // from reading the shifted indices.
                for(int i = 0; i < fragment.fragment.serviceStations.size(); ++i) {
                    ServiceStation station = fragment.fragment.serviceStations.get(i);

                    if(station.getStationCode().equals(fragment.stationName)) {
                        // found the station to delete
                        fragment.fragment.serviceStations.remove(i);
                        fragment.fragment.stationNames.remove(fragment.stationName);
                        break;
                    }
                }

                // Redraws even when no entry matched, which only repaints the unchanged rows.
                fragment.fragment.updateServiceStations2();
            }
        } catch(JSONException e) {
            Logger.logError(e.getMessage());
        }

        return false;
    }
}
