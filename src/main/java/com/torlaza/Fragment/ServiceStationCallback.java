/*
 * Handles the JSON reply about the issuing service station and stores the result in the owning
 * SpecialInfoSettingsFragment. When result.notification_receive is "1", the station is parsed from
 * result.service_station, or comes from the owner's default station with
 * result.service_station_code when that object is null. Otherwise a blank, unselected station is
 * set. In every path that parses, owner.showIssuingStation() then redraws it.
 */
package com.torlaza.Fragment;

import com.torlaza.api.ApiClient;
import com.torlaza.card.ServiceStation;
import com.torlaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceStationCallback
        implements ApiClient.JsonCallback
{
    final SpecialInfoSettingsFragment owner;


    ServiceStationCallback(SpecialInfoSettingsFragment songLoginFragment)
    {
        super();
        owner = songLoginFragment;
    }

    public boolean onJsonResult(JSONObject response)
    {
        Logger.logMessage("-----Issuing Service Station-----");
        Logger.logMessage(response.toString());
        Logger.logMessage("---------------------------------");

        try
        {
            ServiceStation issuingStation = new ServiceStation();

            // A missing result object or key throws JSONException here, so neither issuingStation
            // nor the display is updated.
            boolean notification_receive = response.getJSONObject("result").getString("notification_receive").equals("1");

            // When user is opt in
            if(notification_receive)
            {
                // When user not selected any shop code
                if (response.getJSONObject("result").isNull("service_station"))
                {
                    owner.issuingStation = owner.createDefaultStation();
                    owner.issuingStation.setStationCode(response.getJSONObject("result").getString("service_station_code"));
                }
                else
                {
                    JSONObject serviceStationObj = response.getJSONObject("result").getJSONObject("service_station");
                    issuingStation.parseJson(serviceStationObj);
                    issuingStation.setSelected(notification_receive);
                    // Only this branch adds a code to owner.stationNames; the default-station
                    // branch sets the code on the station alone.
                    owner.stationNames.add(serviceStationObj.getString("service_station_code"));
                    owner.issuingStation = issuingStation;
                }
            }
            else
            {
                // An opted-out user gets a fresh station marked unselected, which replaces any
                // earlier one.
                owner.issuingStation = new ServiceStation();
                owner.issuingStation.setSelected(false);
            }
            owner.showIssuingStation();



        }
        catch (JSONException e)
        {
            Logger.logMessage(e.getMessage());
        }

        // Returns false in every path, including after a parse failure.
        return false;
    }


}
