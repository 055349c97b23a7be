/*
 * A shop entry from the server, mapped from snake_case keys by a generated Moshi adapter. When
 * point, entryFlag or entryRemainDays are absent from the JSON, they take the defaults declared
 * here.
 */
package com.torlaza.kokoiko

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.torlaza.kokoiko.ResultCode.DateConverter

@JsonClass(generateAdapter = true)
@Keep
data class Shop(
    //店舗ID
    @Json(name = "shop_id")
    val shopId: Int,
    //店舗名
    @Json(name = "name")
    val shopName: String,
    //店舗名カナ
    @Json(name = "name_kana")
    val shopKana: String?,
    //カテゴリー
    val category: String,
    //ポイント
    val point: String = "0",
    //バナーURL
    @Json(name = "banner_url")
    val bannerUrl: String,
    //キャッチコピー
    @Json(name = "copy")
    val catchCopy: String?,
    //店舗説明
    val introduce: String?,
    //ポイント条件
    @Json(name = "point_condition")
    val pointCondition: String,
    //ポイント有効期限
    @Json(name = "point_term")
    val pointTerm: String,
    //エントリーフラグ
    @Json(name = "entry_flag")
    var entryFlag: Boolean = false,
    //エントリー日時
    @Json(name = "entry_datetime")
    val entryDatetime: String?,
    //サービス期限
    @Json(name = "entry_expire_date")
    val _entryExpireDate: String?,
    //サービス期限残り日数
    @Json(name = "entry_remain_days")
    var entryRemainDays: Int? = 0,
) {
    /**
     * The getter never reads the backing field. It recomputes the value from _entryExpireDate
     * through DateConverter.normalizeDate on each access, and gives null when no expiry was sent.
     */
    var entryExpireDate: String? = _entryExpireDate
        get() = _entryExpireDate?.let { DateConverter.normalizeDate(date = it) }
}
