/*
 * Function object that, when invoked, has model.callApi run with base a fetch of shop stores for
 * index.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class IndexLambda(
        private val base: ApiData<ShopStoreEntity>,
        private val model: KokoikoViewModel,
        private val index: Int
) : () -> Unit {
    override fun invoke() {
        model.callApi(base) {
            model.repository.fetchShopStores(index)
        }
    }
}
