/*
 * Wraps a user-token fetch as a no-argument callable. Invoking it hands the repository request and
 * the api holder to the view model's callApi.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class FetchBannersAction(private val api: ApiData<UserTokenEntity>, private val onFetchResult: KokoikoViewModel, private val baseUrl: String, private val websiteWordPress: String, private val value: String): () -> Unit {
    override fun invoke() {
        onFetchResult.callApi(api) { onFetchResult.repository.fetchUserToken(baseUrl, websiteWordPress, value) }
    }
}
