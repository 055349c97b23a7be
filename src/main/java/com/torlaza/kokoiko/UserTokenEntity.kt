/*
 * Token response holding a result code and a token, with a generated Moshi adapter, kept from code
 * shrinking.
 */
package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
@Keep
data class UserTokenEntity(override val code: Int, val token: String) : ResultCode(code)
