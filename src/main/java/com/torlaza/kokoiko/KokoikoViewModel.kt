/*
 * Keeps token, shop, entry, store and banner results in AppStateStore and adds a selectedShop for
 * the store screen. Each fetch method builds its ApiData request, attaches a callback action
 * object and runs it at once; results come back through onResponse, which writes them to the
 * store. A token response starts the shop fetch itself, so registering the card leads to the shop
 * list with no further call from the fragment.
 */
package com.torlaza.kokoiko

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.torlaza.module.base.ApiData
import com.torlaza.module.base.BaseApiViewModel
import com.torlaza.module.base.BaseEntity

class KokoikoViewModel(
    val repository: ShopLoader,
    application: Application,
    val dataStore: AppStateStore
) : BaseApiViewModel(application) {

    val token: String?
        get() = dataStore.tokenLiveData.value?.token

    val selectedShop = MutableLiveData<Shop?>()

    override fun <E : BaseEntity> onResponse(api: ApiData<E>, response: E) {
        when (api) {
            ApiRequestTypes.getUserTokenRequest() -> {
                dataStore.tokenLiveData.value = response as UserTokenEntity
                dataStore.tokenLiveData.value?.token?.let { fetchShops(it) }
            }
            ApiRequestTypes.getShopRequest() -> {
                dataStore.shopLiveData.value = response as ShopEntity
                // Clearing the entry after a shop load means the top menu refetches shops only
                // once a new entry has arrived.
                dataStore.entryLiveData.value = null
            }
            ApiRequestTypes.getEntryRequest() -> {
                val entryEntity = response as EntryEntity
                dataStore.entryLiveData.value = entryEntity
                // The shop object is changed in place, so posting the same instance is what makes
                // observers redraw.
                selectedShop.value?.let {
                    it.entryFlag = true
                    it.entryRemainDays = entryEntity.entryRemainDays
                }
                selectedShop.postValue(selectedShop.value)
            }
            ApiRequestTypes.getShopStoresRequest() -> {
                dataStore.shopStoreLiveData.value = response as ShopStoreEntity
            }
        }
    }

    fun getBanner(): BannerEntity? {
        return dataStore.bannerLiveData.value
    }

    fun fetchBanner() {
        val api = ApiRequestTypes.getBannerRequest()
        api.callback = RefreshLaunchAction(api, this)
        api.callback()
    }

    fun registerCard(customerNumber: String, digit4byte: String, pointNumber: String) {
        val api = ApiRequestTypes.getUserTokenRequest()
        api.callback = FetchBannersAction(api, this, customerNumber, digit4byte, pointNumber)
        api.callback()
    }

    fun fetchShops(token: String) {
        val api = ApiRequestTypes.getShopRequest()
        api.callback = TokenLambda(api, this, token)
        api.callback()
    }

    fun clearToken() {
        dataStore.tokenLiveData.value = null
    }

    fun fetchEntry(shopId: Int) {
        // Without a token, no entry request is made.
        val token = this.token ?: return
        val api = ApiRequestTypes.getEntryRequest()
        api.callback = LoadDetailAction(api, token, this, shopId)
        api.callback()
    }

    fun saveBanner(entity: BannerEntity) {
        dataStore.bannerLiveData.value = entity
    }

    fun fetchShopStores(shopId: Int) {
        val api = ApiRequestTypes.getShopStoresRequest()
        api.callback = IndexLambda(api, this, shopId)
        api.callback()
    }
}
