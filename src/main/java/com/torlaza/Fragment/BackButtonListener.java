/*
 * Click listener that turns a click into a back press on the activity hosting its SettingFragment.
 */
package com.torlaza.Fragment;

import android.view.View;

// 戻るボタンリスナー
class BackButtonListener implements View.OnClickListener {
    final SettingFragment owner;

    BackButtonListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getActivity().onBackPressed();
    }
}
