/*
 * A second dialog button handler that also ignores the click; the SettingFragment it holds is
 * never used.
 */
package com.torlaza.Fragment;

import android.content.DialogInterface;

class IgnoreClickListener2 implements DialogInterface.OnClickListener {
    final SettingFragment owner;

    IgnoreClickListener2(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        }
}
