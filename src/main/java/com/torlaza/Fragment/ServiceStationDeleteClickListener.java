/*
 * Delete-button handler for one station row. It opens the settings fragment's confirmation dialog
 * with the row's station code and deleteAll, which showIssuingStation sets to true and favorite
 * rows set to false.
 */
package com.torlaza.Fragment;

import android.view.View;

import com.torlaza.card.ServiceStation;

class ServiceStationDeleteClickListener implements View.OnClickListener {

    final boolean deleteAll;
    final ServiceStation station;
    final SpecialInfoSettingsFragment fragment;

    ServiceStationDeleteClickListener(SpecialInfoSettingsFragment fragment, ServiceStation station, boolean deleteAll) {
        this.fragment = fragment;
        this.station = station;
        this.deleteAll = deleteAll;
    }

    @Override
    public void onClick(View view) {
        String stationCode = station.getStationCode();
        fragment.showDeleteDialog(stationCode, deleteAll);
    }

}
