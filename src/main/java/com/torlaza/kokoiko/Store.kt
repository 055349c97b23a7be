/*
 * Store record read from JSON; store_id and store_name map onto shopId and shopName, and the other
 * keys match their property names.
 */
package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Store(
    @Json(name = "store_id")
    val shopId: Int,

    @Json(name = "store_name")
    val shopName: String,

    val prefecture: String,
    val address: String?,
    val longitude: String?,
    val latitude: String?,
    val memo: String?
)
