package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class FetchBannersAction(private val api: ApiData, private val onFetchResult: BannerRepository, private val baseUrl: String, private val websiteWordPress: String, private val value: String): () -> Unit {
    override fun invoke() {
        onFetchResult.execute(api) { onFetchResult.apiService().fetchUserToken(baseUrl, websiteWordPress, value) }
    }
}
