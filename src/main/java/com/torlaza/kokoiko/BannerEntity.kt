/*
 * Models a banner decoded by Moshi: the JSON keys PUMFLG and CrdBrnCd map to flg and cardBrands,
 * and a missing code defaults to 200.
 */
package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class BannerEntity(
    override val code: Int = 200,
    @Json(name = "PUMFLG") val flg: String,
    @Json(name = "CrdBrnCd") val cardBrands: List<String>,
    val path: String,
    val displayFrom: String,
    val displayTo: String
) : ResultCode(code)
