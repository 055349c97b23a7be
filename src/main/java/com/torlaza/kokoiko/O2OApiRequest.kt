package com.torlaza.kokoiko

import com.squareup.moshi.JsonClass

/**
 * APIリクエストボディー
 */
@JsonClass(generateAdapter = true)
data class O2OApiRequest(
    // ユーザトークン
    val token: String
)
