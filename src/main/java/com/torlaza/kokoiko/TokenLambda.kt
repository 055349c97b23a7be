/*
 * Function object that, when invoked, has model.callApi run with base a fetch of the shop for
 * token.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class TokenLambda(
        private val base: ApiData<ShopEntity>,
        private val model: KokoikoViewModel,
        private val token: String
) : () -> Unit {
    override fun invoke() {
        model.callApi(base) {
            model.repository.fetchShop(token)
        }
    }
}
