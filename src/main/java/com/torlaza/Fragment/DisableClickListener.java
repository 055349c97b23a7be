/*
 * Dialog button handler that calls SettingFragment.startPasscodeRegist with false and ignores
 * which dialog and button id it receives.
 */
package com.torlaza.Fragment;

import android.content.DialogInterface;

class DisableClickListener implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    DisableClickListener(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.startPasscodeRegist( false );
    }
}
