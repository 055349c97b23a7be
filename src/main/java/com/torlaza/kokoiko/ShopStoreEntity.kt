/*
 * Response holding a result code and its list of stores, mapped from JSON.
 */
package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ShopStoreEntity(
        override val code: Int,
        val stores: List<Store>
) : ResultCode(code)
