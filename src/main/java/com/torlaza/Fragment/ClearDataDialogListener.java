/*
 * Handles the confirm dialog for clearing stored data. The negative button does nothing. The
 * positive button wipes preferences through the settings fragment's activity context, turns
 * auto-login off and logs out.
 */
package com.torlaza.Fragment;

import com.torlaza.util.PreferenceStore;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

class ClearDataDialogListener implements CommonDialogFragment.OnButtonClickListener {

    final SettingFragment settingsFragment;

    ClearDataDialogListener(SettingFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onNegativeButtonClick(String tag) {

    }

    @Override
    public void onPositiveButtonClick(String tag) {
        // 環境設定情報（ID/PW,自動ログイン情報など）をクリア
        PreferenceStore.clearPreferences(settingsFragment.getActivity().getApplicationContext());
        // Writes an explicit false right after the clear, before logout runs.
        PreferenceStore.setAutoLoginFlag(false, settingsFragment.getActivity().getApplicationContext());
        settingsFragment.logout();
    }
}
