package com.torlaza.kokoiko

import com.torlaza.module.base.RequestMarker

/**
 * Every endpoint is a suspend function and must run in a coroutine. Unlike the other shop
 * endpoints, o2oShopStores sends no token.
 */
interface KokoikoApi : RequestMarker {
    /*
    バナー表示JSON
    */
    @h.b.f_2("kokoiko/bannerdisplay.json")
    suspend fun o2oBannerJsonApi(): BannerEntity

    /*
    認証API
   */
    @h.b.m("get_user_token")
    suspend fun getUserToken(@h.b.a_2 request: GetTokenApiRequest): UserTokenEntity

    /*
    店舗一覧取得API
    */
    @h.b.m("get_shops")
    suspend fun o2oShopApi(@h.b.a_2 request: O2OApiRequest): ShopEntity

    /*
    エントリーAPI
    */
    @h.b.m("entry/{shopId}")
    suspend fun o2oEntryApi(@h.b.q("shopId") shopId: Int, @h.b.a_2 request: O2OApiRequest): EntryEntity

    /*
   対象店の店舗一覧取得API
   */
    @h.b.m("get_stores/{shopId}")
    suspend fun o2oShopStores(@h.b.q("shopId") shopId: Int): ShopStoreEntity
}
