package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class LoadDetailAction(private val api: ApiData, private val entryId: String, private val onFetchResult: BannerRepository, private val filterKey: Int): () -> Unit {
    override fun invoke() {
        onFetchResult.execute(api) { onFetchResult.apiService().fetchEntry(filterKey, entryId) }
    }
}
