/*
 * Declares the suspend Retrofit endpoints for banner JSON, user token retrieval, shop listing,
 * per-shop entry and per-shop store lists. Shop listing and entry post an O2OApiRequest body
 * carrying the user token, while the store list sends only the shop id in the path.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.RequestMarker

interface KokoikoApi : RequestMarker {
    /*
    バナー表示JSON
    */
    @retrofit2.http.GET("kokoiko/bannerdisplay.json")
    suspend fun o2oBannerJsonApi(): BannerEntity

    /*
    認証API
   */
    @retrofit2.http.POST("get_user_token")
    suspend fun getUserToken(@retrofit2.http.Body request: GetTokenApiRequest): UserTokenEntity

    /*
    店舗一覧取得API
    */
    @retrofit2.http.POST("get_shops")
    suspend fun o2oShopApi(@retrofit2.http.Body request: O2OApiRequest): ShopEntity

    /*
    エントリーAPI
    */
    @retrofit2.http.POST("entry/{shopId}")
    suspend fun o2oEntryApi(@retrofit2.http.Path("shopId") shopId: Int, @retrofit2.http.Body request: O2OApiRequest): EntryEntity

    /*
   対象店の店舗一覧取得API
   */
    @retrofit2.http.POST("get_stores/{shopId}")
    suspend fun o2oShopStores(@retrofit2.http.Path("shopId") shopId: Int): ShopStoreEntity
}
