/*
 * Holds one shared ApiData descriptor per request kind, created once when the class loads. Each
 * getter returns that same instance on every call, so callers that compare descriptors by identity
 * see matching objects.
 */
package com.torlaza.kokoiko;

import com.torlaza.module.base.ApiData;

public final class ApiRequestTypes
{
    private static final ApiData<BannerEntity> BANNER = new ApiData<>("GET_BANNER");
    /**
     * Only this descriptor passes the extra true argument to ApiData.
     */
    private static final ApiData<UserTokenEntity> USER_TOKEN = new ApiData<>("GET_USER_TOKEN", true);

    private static final ApiData<ShopEntity> SHOP = new ApiData<>("O2O_SHOP");
    private static final ApiData<ShopStoreEntity> SHOP_STORES = new ApiData<>("O2O_SHOP_STORES");

    private static final ApiData<EntryEntity> ENTRY = new ApiData<>("O2O_ENTRY");

    public final static ApiData<BannerEntity> getBannerRequest()
    {
        return BANNER;
    }

    public final static ApiData<UserTokenEntity> getUserTokenRequest()
    {
        return USER_TOKEN;
    }

    public final static ApiData<EntryEntity> getEntryRequest()
    {
        return ENTRY;
    }

    public final static ApiData<ShopEntity> getShopRequest()
    {
        return SHOP;
    }

    public final static ApiData<ShopStoreEntity> getShopStoresRequest() {
        return SHOP_STORES;
    }
}
