/*
 * When invoked, this runs fetchShopCoroutine through the view model's callApi with the banner
 * result holder.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class RefreshLaunchAction(private val api: ApiData<BannerEntity>, val onFetchResult: KokoikoViewModel): () -> Unit {

    override fun invoke() {
        onFetchResult.callApi(api) { fetchShopCoroutine() }
    }

}
