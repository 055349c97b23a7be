package com.torlaza.Fragment;

import com.torlaza.api.ApiClient2;
import com.torlaza.card.ShopInfo;

/**
 * Callback for the shop info request in SpecialInfoRegisterFragment.
 * Fills the views with the received data.
 */
class SpecialInfoRequestCallback implements ApiClient2.ResultCallback {

    final SpecialInfoRegisterFragment fragment;

    SpecialInfoRequestCallback(SpecialInfoRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ShopInfo shopInfo) {
        if(!this.fragment.isAdded() || shopInfo == null){
            return;
        }
        this.fragment.populateFields(shopInfo);
        this.fragment.enableFields();
    }

    @Override
    public void onError() {
        this.fragment.enableFields();
    }

}
