/*
 * A RequestCallback whose success asks the shop-stores fragment to open the selected store. The
 * start and failure calls and the tag are ignored.
 */
package com.torlaza.kokoiko;

import com.torlaza.module.base.RequestCallback;

public final class ShopStoresRetryListener implements RequestCallback
{
    final KokoikoShopStoresFragment fragment;

    ShopStoresRetryListener(KokoikoShopStoresFragment fragment)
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
        fragment.openSelectedStore();
    }

    @Override
    public void onFailure(String tag)
    {

    }
}
