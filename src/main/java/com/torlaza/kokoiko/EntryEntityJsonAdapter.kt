/*
 * Reads and writes EntryEntity as a JSON object through Moshi. fromJson collects each known key
 * into a local variable, matched by its position in options, and builds the entity only after the
 * object closes. toJson writes the fields back under the same names, plus an extra
 * "entryExpireDate" key. The three field adapters are fetched from Moshi once in the constructor
 * and shared by both directions.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EntryEntity>() {

    /**
     * The position of each name here is the number matched in fromJson's when branches, so
     * reordering or inserting a name must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code",
        "shop_id",
        "entry_datetime",
        "entry_expire_date",
        "entry_remain_days",
        "entryExpireDate")

    /**
     * Non-null adapter, used only for "code", the one required field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "code")

    /**
     * Uses the boxed Integer type so that a JSON null reads as null instead of failing; it is
     * shared by "shop_id" and "entry_remain_days".
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "shopId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "entryDatetime")


    /**
     * The capacity of 33 is the exact length of "GeneratedJsonAdapter(EntryEntity)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("EntryEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): EntryEntity {
        var code: Int? = null
        var shopId: Int? = null
        var entryDatetime: String? = null
        var entryExpireDate: String? = null
        var entryRemainDays: Int? = null
        var entryExpireDate1: String? = null
        var entryExpireDate1Set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "code" throws here, while a missing "code" throws only
                // when the entity is built below. A repeated key overwrites the earlier value.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                    reader)
                1 -> shopId = nullableIntAdapter.fromJson(reader)
                2 -> entryDatetime = nullableStringAdapter.fromJson(reader)
                3 -> entryExpireDate = nullableStringAdapter.fromJson(reader)
                4 -> entryRemainDays = nullableIntAdapter.fromJson(reader)
                5 -> {
                    entryExpireDate1 = nullableStringAdapter.fromJson(reader)
                    entryExpireDate1Set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EntryEntity(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            shopId = shopId,
            entryDatetime = entryDatetime,
            _entryExpireDate = entryExpireDate,
            entryRemainDays = entryRemainDays).apply {
            this.entryExpireDate = if (entryExpireDate1Set) entryExpireDate1 else this.entryExpireDate
        }
    }

    override fun toJson(writer: JsonWriter, value: EntryEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("shop_id")
        nullableIntAdapter.toJson(writer, value.shopId)
        writer.name("entry_datetime")
        nullableStringAdapter.toJson(writer, value.entryDatetime)
        writer.name("entry_expire_date")
        nullableStringAdapter.toJson(writer, value._entryExpireDate)
        writer.name("entry_remain_days")
        nullableIntAdapter.toJson(writer, value.entryRemainDays)
        writer.name("entryExpireDate")
        // This value comes from the getter, so it is "_entryExpireDate" passed through
        // DateConverter.normalizeDate, or null when the raw date is null.
        nullableStringAdapter.toJson(writer, value.entryExpireDate)
        writer.endObject()
    }
}
