package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class. Only code is required; every other field may be
 * absent or null and then stays null.
 */
@JsonClass(generateAdapter = true)
@Keep
data class EntryEntity(

    override val code: Int,
    @Json(name = "shop_id")
    val shopId: Int?,

    /**
     * エントリー日時（日時形式）
     */
    @Json(name = "entry_datetime")
    val entryDatetime: String?,
    /**
     * エントリー有効期限（日付形式）
     */
    @Json(name = "entry_expire_date")
    val _entryExpireDate: String?,

    /**
     * 残りエントリー日数
     */
    @Json(name = "entry_remain_days")
    val entryRemainDays: Int?

) : ResultCode(code) {

    // The getter always reads the raw expiry date, normalized, not the value stored by the setter.
    var entryExpireDate: String? = _entryExpireDate
        get() = _entryExpireDate?.let { DateConverter.normalizeDate(it) }
}
