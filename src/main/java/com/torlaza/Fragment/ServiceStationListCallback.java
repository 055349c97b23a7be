/*
 * Handles the server's reply for the favorite station list. It parses each result item's
 * service_station object into a ServiceStation and appends it to serviceStations and its code to
 * stationNames, skipping codes already present. It then always redraws the list.
 */
package com.torlaza.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torlaza.api.ApiClient;
import com.torlaza.card.ServiceStation;
import com.torlaza.util.Logger;

class ServiceStationListCallback implements ApiClient.JsonCallback {
    final SpecialInfoSettingsFragment fragment;

    ServiceStationListCallback(SpecialInfoSettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onJsonResult(JSONObject responseObject) {
        Logger.logMessage("-----Service Station List-----");
        Logger.logMessage(responseObject.toString());
        Logger.logMessage("------------------------------");

        try {
            // If the result array or any item is malformed, the loop stops at that point; stations
            // added before it stay, and the redraw below still runs.
            JSONArray resultArray = responseObject.getJSONArray("result");

            for(int i = 0; i < resultArray.length(); ++i) {
                JSONObject itemObj = resultArray.getJSONObject(i);
                JSONObject stationObj = itemObj.getJSONObject("service_station");
                ServiceStation station = new ServiceStation();
                station.parseJson(stationObj);

                // Duplicate check by code: if a reply lists the same code twice, only the first
                // entry becomes a row.
                if(!fragment.stationNames.contains(station.getStationCode())) {
                    fragment.stationNames.add(station.getStationCode());
                    fragment.serviceStations.add(station);
                }
            }
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }

        fragment.updateServiceStations2();
        return false;
    }
}
