/*
 * Click listener that ends the terms of service screen by calling finishTerms on the fragment it
 * was built with.
 */
package com.torlaza.Fragment;

import android.view.View;

class TermsOfServiceClickListener implements View.OnClickListener {

    final TermsOfServiceFragment termsFragment;

    TermsOfServiceClickListener(TermsOfServiceFragment termsFragment) {
        this.termsFragment = termsFragment;
    }

    @Override
    public void onClick(View v) {
        termsFragment.finishTerms();
    }
}
