/*
 * Forwards every checked-state change of the button it is attached to into
 * SettingFragment.updatePushSetting, adding no logic of its own.
 */
package com.torlaza.Fragment;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;
    CheckedChangeListener(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
           owner.updatePushSetting(isChecked);
    }
}
