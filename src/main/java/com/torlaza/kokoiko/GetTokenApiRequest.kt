/*
 * Data class of three required strings, serialized by GetTokenApiRequestJsonAdapter.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetTokenApiRequest(
    val cursno: String,
    val crdMemNo4f: String,
    val pointMemNo: String // メンバーカードNo（ポイント）
) {
}
