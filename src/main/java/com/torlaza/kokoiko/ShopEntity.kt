/*
 * A shop list response whose result code is also handed up to ResultCode.
 */
package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ShopEntity(
    //結果コード
    override val code: Int,
    //店舗リスト
    val shops: List<Shop>?,
): ResultCode(code = code) {
}
