/*
 * Keeps the terms agree button in step with the checkbox by passing each checked-state change to
 * TermsOfServiceFragment.setAgreeButtonEnabled.
 */
package com.torlaza.Fragment;

import android.widget.CompoundButton;

class TermsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TermsOfServiceFragment fragment;

    TermsCheckedListener(TermsOfServiceFragment termsOfServiceFragment) {
        fragment = termsOfServiceFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        fragment.setAgreeButtonEnabled(z);
    }
}
