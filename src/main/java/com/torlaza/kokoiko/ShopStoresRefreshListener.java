/*
 * A RequestCallback whose success asks the shop-stores fragment to open the app settings. The
 * start and failure calls and the tag are ignored.
 */
package com.torlaza.kokoiko;

import com.torlaza.module.base.RequestCallback;

public final class ShopStoresRefreshListener implements RequestCallback
{
    final KokoikoShopStoresFragment fragment;

    ShopStoresRefreshListener(KokoikoShopStoresFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStart(String tag)
    {

    }

    @Override
    public void onSuccess(String tag)
    {
        fragment.openAppSettings();
    }

    @Override
    public void onFailure(String tag)
    {

    }
}
