/*
 * Fetches the banner by suspending on the repository reached through onFetchResult.
 */
package com.torlaza.kokoiko

internal suspend fun RefreshLaunchAction.fetchShopCoroutine() =
    onFetchResult.repository.fetchBanner()
