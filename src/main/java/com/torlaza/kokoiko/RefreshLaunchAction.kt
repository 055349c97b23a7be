package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class RefreshLaunchAction(private val api: ApiData, private val onFetchResult: BannerRepository): () -> Unit {

    override fun invoke() {
        onFetchResult.execute(api, FetchShopCoroutine(this))
    }

}
