/*
 * Handles the road service confirm dialog. Cancel does nothing. Confirm clears the fragment's
 * loaded flag, strips hyphens from road_service_tel_number and dials the number through
 * CommonUtils.call with the host activity.
 */
package com.torlaza.Fragment;

import com.torlaza.R;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;
import jp.quavalor.popinfo.sdk.CommonUtils;

class RoadServiceCallListener implements CommonDialogFragment.OnButtonClickListener {

    final RoadServiceFragment roadServiceFragment;

    RoadServiceCallListener(RoadServiceFragment roadServiceFragment) {
        this.roadServiceFragment = roadServiceFragment;
    }

    @Override
    public void onNegativeButtonClick(String tag) {

    }

    @Override
    public void onPositiveButtonClick(String tag) {
        roadServiceFragment.loaded = false;

        // ROADコール
        String phoneNumber = roadServiceFragment.getString(R.string.road_service_tel_number).replaceAll("-", "");
        CommonUtils.call(roadServiceFragment.getActivity(), phoneNumber);
    }
}
