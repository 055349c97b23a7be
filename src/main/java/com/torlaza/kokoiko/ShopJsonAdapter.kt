/*
 * Converts Shop objects to and from JSON with Moshi, mapping snake_case keys onto Shop's
 * properties. fromJson reads each key into a local variable and records in mask0 which defaulted
 * parameters were present. It then builds Shop through a reflectively found constructor cached in
 * constructorRef, and assigns the separate camelCase entryExpireDate key afterwards. toJson writes
 * all fifteen keys in a fixed order, using the same per-type adapters taken from the Moshi
 * instance at construction.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ShopJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Shop>() {
    /**
     * The position in this list is the index selectName returns, so the when branches in fromJson
     * must stay aligned with it; moving a name without changing its branch stores that value in
     * the wrong variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shop_id", "name", "name_kana",
            "category", "point", "banner_url", "copy", "introduce", "point_condition", "point_term",
            "entry_flag", "entry_datetime", "entry_expire_date", "entry_remain_days", "entryExpireDate")

    /**
     * One adapter per value type is shared by every property of that type, so stringAdapter also
     * reads category, point and the other non-null strings, despite the trailing name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "shopId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "shopName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "shopKana")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "entryFlag")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "entryRemainDays")

    @Volatile
    private var constructorRef: Constructor<Shop>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Shop").append(')')
    }

    override fun fromJson(reader: JsonReader): Shop {
        var shopId: Int? = null
        var shopName: String? = null
        var shopKana: String? = null
        var category: String? = null
        var point: String? = null
        var bannerUrl: String? = null
        var catchCopy: String? = null
        var introduce: String? = null
        var pointCondition: String? = null
        var pointTerm: String? = null
        // Starts at false rather than null, but this value only matters once entry_flag is read,
        // because until then its mask bit stays set and Shop's default replaces it.
        var entryFlag: Boolean? = false
        var entryDatetime: String? = null
        var entryExpireDate: String? = null
        var entryRemainDays: Int? = null
        var entryExpireDate2: String? = null
        var entryExpireDate2Set = false
        // Bit mask for the default-argument constructor, where a set bit at a parameter's index
        // makes Shop use its declared default. Starting at -1 sets every bit, and reading point
        // (index 4), entry_flag (index 10) or entry_remain_days (index 13) clears that bit. For
        // example, reading only point gives -1 and 0xffffffef = 0xffffffef, so Shop gets the
        // parsed point but its own defaults for entryFlag and entryRemainDays.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null fails here for required properties; an
                    // absent key is caught later by missingProperty.
                    shopId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopId", "shop_id",
                            reader)
                }
                1 -> {
                    shopName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopName", "name",
                            reader)
                }
                2 -> {
                    shopKana = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                            "category", reader)
                }
                4 -> {
                    point = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("point", "point", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    bannerUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerUrl",
                            "banner_url", reader)
                }
                6 -> {
                    catchCopy = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    introduce = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    pointCondition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointCondition",
                            "point_condition", reader)
                }
                9 -> {
                    pointTerm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointTerm",
                            "point_term", reader)
                }
                10 -> {
                    entryFlag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFlag",
                            "entry_flag", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    entryDatetime = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    entryExpireDate = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    entryRemainDays = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // overrides Shop's default for entryRemainDays.
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    entryExpireDate2 = nullableStringAdapter.fromJson(reader)
                    // Set even for a null value, so an explicit null later overwrites the
                    // constructed entryExpireDate.
                    entryExpireDate2Set = true
                }
            }
        }
        reader.endObject()

        // The class list mirrors Shop's fourteen constructor parameters followed by the int mask
        // and the marker type, and it must change whenever Shop's constructor does.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Shop> = this.constructorRef ?:
        Shop::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Required values are checked here, so the first absent one fails with its property and
        // JSON key. point, entryFlag and entryRemainDays pass unchecked because their mask bits
        // decide whether defaults replace them, and the trailing null fills the marker parameter.
        val result = localConstructor.newInstance(
            shopId ?: throw Util.missingProperty("shopId", "shop_id", reader),
            shopName ?: throw Util.missingProperty("shopName", "name", reader),
            shopKana,
            category ?: throw Util.missingProperty("category", "category", reader),
            point,
            bannerUrl ?: throw Util.missingProperty("bannerUrl", "banner_url", reader),
            catchCopy,
            introduce,
            pointCondition ?: throw Util.missingProperty("pointCondition", "point_condition", reader),
            pointTerm ?: throw Util.missingProperty("pointTerm", "point_term", reader),
            entryFlag,
            entryDatetime,
            entryExpireDate,
            entryRemainDays,
            mask0,
            null
        )
        // The camelCase key overrides the property only when it appeared in the input; otherwise
        // the property's current value is assigned back unchanged.
        val shop = result as Shop
        shop.entryExpireDate = if (entryExpireDate2Set) entryExpireDate2 else
            shop.entryExpireDate
        return result
    }

    override fun toJson(writer: JsonWriter, shop: Shop?) {
        if (shop == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shop_id")
        intAdapter.toJson(writer, shop.shopId)
        writer.name("name")
        stringAdapter.toJson(writer, shop.shopName)
        writer.name("name_kana")
        nullableStringAdapter.toJson(writer, shop.shopKana)
        writer.name("category")
        stringAdapter.toJson(writer, shop.category)
        writer.name("point")
        stringAdapter.toJson(writer, shop.point)
        writer.name("banner_url")
        stringAdapter.toJson(writer, shop.bannerUrl)
        writer.name("copy")
        nullableStringAdapter.toJson(writer, shop.catchCopy)
        writer.name("introduce")
        nullableStringAdapter.toJson(writer, shop.introduce)
        writer.name("point_condition")
        stringAdapter.toJson(writer, shop.pointCondition)
        writer.name("point_term")
        stringAdapter.toJson(writer, shop.pointTerm)
        writer.name("entry_flag")
        booleanAdapter.toJson(writer, shop.entryFlag)
        writer.name("entry_datetime")
        nullableStringAdapter.toJson(writer, shop.entryDatetime)
        // entry_expire_date comes from _entryExpireDate, while the camelCase key below comes from
        // entryExpireDate, so the two keys can carry different values.
        writer.name("entry_expire_date")
        nullableStringAdapter.toJson(writer, shop._entryExpireDate)
        writer.name("entry_remain_days")
        nullableIntAdapter.toJson(writer, shop.entryRemainDays)
        writer.name("entryExpireDate")
        nullableStringAdapter.toJson(writer, shop.entryExpireDate)
        writer.endObject()
    }
}
