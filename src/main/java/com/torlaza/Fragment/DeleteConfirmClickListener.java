/*
 * Positive-button handler of the delete confirmation dialog, which chooses one of two server calls
 * by deleteAll. Without the flag it deletes the favorite with the held code, and
 * ServiceStationDeleteCallback updates the lists. With the flag it sends "0" as the issuing
 * station, and ServiceStationRemoveCallback redraws the issuing area.
 */
package com.torlaza.Fragment;

import android.content.DialogInterface;

import com.torlaza.api.ApiClient2;
import com.torlaza.util.CustomerInfo;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final SpecialInfoSettingsFragment fragment;
    final boolean deleteAll;
    /**
     * Station code that both callbacks match against and remove from the fragment's lists.
     */
    final String stationName;

    DeleteConfirmClickListener(SpecialInfoSettingsFragment settingsFragment, boolean bool, String string) {
        this.fragment = settingsFragment;
        this.deleteAll = bool;
        this.stationName = string;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiClient2 apiClient = new ApiClient2(fragment.getActivity());

        if(!deleteAll) {
            // just remove station from the favorites list
            apiClient.deleteServiceStation(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(fragment.getContext()), stationName, new ServiceStationDeleteCallback(this));
        } else {
            // reset the issuing service station and mark it as not selected
            apiClient.notifyIssuingServiceStation(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(fragment.getContext()), "0", new ServiceStationRemoveCallback(this));
            // Set as soon as the request is sent, before any reply, so the later
            // showIssuingStation call hides the issuing area.
            fragment.issuingStation.setSelected(false);
        }
    }
}
