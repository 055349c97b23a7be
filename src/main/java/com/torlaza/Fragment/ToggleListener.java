/*
 * Forwards the passcode switch's new state to SettingFragment.onPasscodeSwitchChanged only while
 * the switch is pressed, so programmatic setChecked calls do not trigger it.
 */
package com.torlaza.Fragment;

import android.widget.CompoundButton;

// スイッチ変更リスナー
class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment owner;

    ToggleListener(SettingFragment settingFragment) {
        owner = settingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (compoundButton.isPressed()) {
            owner.onPasscodeSwitchChanged(compoundButton, Boolean.valueOf(z));
        }
    }
}
