/*
 * Click handler that forwards a press on the hearing-impairment screen's mail button to the
 * fragment's sendMail.
 */
package com.torlaza.Fragment;

import android.view.View;

class MailClickListener implements View.OnClickListener {

    final HearingImpairmentFragment fragment;

    MailClickListener(HearingImpairmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendMail();
    }
}
