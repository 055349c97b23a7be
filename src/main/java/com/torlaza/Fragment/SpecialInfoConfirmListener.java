/*
 * When a confirmation dialog button is clicked, sends the member code registration request. The
 * request uses the values captured at construction, plus the customer code and last four digits
 * that CustomerInfo supplies at click time. The reply goes to a MemberCodeResponseHandler, which
 * reaches back to the fragment through this listener's fragment field.
 */
package com.torlaza.Fragment;

import android.content.DialogInterface;

import com.torlaza.api.ApiClient2;
import com.torlaza.util.CustomerInfo;

/**
 * Confirmation dialog listener in SpecialInfoRegisterFragment.
 * Sends the member code registration request.
 */
class SpecialInfoConfirmListener implements DialogInterface.OnClickListener {

    final SpecialInfoRegisterFragment fragment;
    final String loginId;
    final String passwordValue;
    final String mailValue;
    final String secretValue;

    SpecialInfoConfirmListener(SpecialInfoRegisterFragment fragment, String loginId, String passwordValue, String mailValue, String secretValue) {
        this.fragment = fragment;
        this.loginId = loginId;
        this.passwordValue = passwordValue;
        this.mailValue = mailValue;
        this.secretValue = secretValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any dialog button bound to this listener sends the
        // request; a new client is built on each click.
        ApiClient2 apiClient2 = new ApiClient2(this.fragment.getActivity());
        apiClient2.registerEneosMemberCode(CustomerInfo.getCustomerCode2(), CustomerInfo.getLastFour2(this.fragment.getContext()),
                this.loginId, this.passwordValue, this.mailValue, this.secretValue, new MemberCodeResponseHandler(this));
    }

}
