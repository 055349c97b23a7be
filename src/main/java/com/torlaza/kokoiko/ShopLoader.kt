/*
 * An API client whose constructor sets the base URL, the timeouts and, for DEVELOP only, a
 * basic-auth header. Its suspend methods each get the KokoikoApi interface from getRestApi, wrap
 * their arguments in request objects where needed and return the entity that the call gives back.
 * The banner call passes its own url to getRestApi instead of using the configured base.
 */
package com.torlaza.kokoiko

import okhttp3.Credentials
import com.torlaza.module.base.ApiClient

class ShopLoader : ApiClient() {
    /**
     * Both entries have the same base URL and keep the default timeouts of 30, so the only
     * difference is the credentials that init adds for DEVELOP.
     */
    enum class Environment2(val baseUrl: String, val connectTimeout: Long = 30, val readTimeout: Long = 30) {
        PRODUCT(baseUrl = "https://www.shop-api.example/api/o2o/"),
        DEVELOP(baseUrl = "https://www.shop-api.example/api/o2o/")
    }

    // ビルド種別に応じて接続先を切り替える
    private val environment = when ("product") {
        "product" -> Environment2.PRODUCT
        else -> Environment2.DEVELOP
    }

    /**
     * This runs after environment is set, because property initialisers and init blocks run in the
     * order they are declared.
     */
    init {
        baseUrl = environment.baseUrl
        connectTimeout = environment.connectTimeout
        readTimeout = environment.readTimeout

        // Because the when selector is the fixed string "product", environment is PRODUCT and no
        // Authorization header is added.
        when (environment) {
            Environment2.DEVELOP -> {
                headers["Authorization"] = Credentials.basic("YOUR_API_USER", "YOUR_API_PASSWORD")
            }
            else -> {
            }
        }
    }

    suspend fun fetchEntry(type: Int, entryId: String): EntryEntity = getRestApi(KokoikoApi::class).o2oEntryApi(
        type,
        O2OApiRequest(entryId)
    )

    suspend fun fetchShopStores(prefectureId: Int): ShopStoreEntity =
        getRestApi(KokoikoApi::class).o2oShopStores(prefectureId)

    suspend fun fetchUserToken(cursno: String, crdMemNo4f: String, pointMemNo: String): UserTokenEntity =
        getRestApi(KokoikoApi::class).getUserToken(
            GetTokenApiRequest(
                cursno = cursno,
                crdMemNo4f = crdMemNo4f,
                pointMemNo = pointMemNo
            )
        )

    suspend fun fetchShop(shopId: String): ShopEntity =
        getRestApi(KokoikoApi::class).o2oShopApi(O2OApiRequest(shopId))

    suspend fun fetchBanner(): BannerEntity = getRestApi(KokoikoApi::class, url = "https://app.banner.example:65521/")
        .o2oBannerJsonApi()
}
