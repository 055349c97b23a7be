/*
 * Dialog button listener for the road service fragment. The negative button does nothing; the
 * positive button requests the call phone permission, or shows the call dialog when the permission
 * is already granted.
 */
package com.torlaza.Fragment;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

class CallPermissionDialogListener implements CommonDialogFragment.OnButtonClickListener {
    final RoadServiceFragment fragment;

    CallPermissionDialogListener(RoadServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegativeButtonClick(String s) {
        // do nothing
    }

    @Override
    public void onPositiveButtonClick(String s) {
        // if permission not granted, display popup
        if(ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back through the fragment's own permission result callback with
            // request code 0.
            fragment.requestPermissions(new String[] {
                    Manifest.permission.CALL_PHONE
            }, 0);
        } else {
            fragment.showCallDialog();
        }
    }
}
