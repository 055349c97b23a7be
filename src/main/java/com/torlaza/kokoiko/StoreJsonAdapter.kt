/*
 * Moshi adapter that reads and writes Store objects, mapping JSON keys such as store_id and
 * store_name to the shopId and shopName properties. fromJson collects each known key into a local
 * variable, skips unknown keys and builds the Store after the object ends. toJson writes every
 * property back under its JSON key in a fixed order.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StoreJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Store>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "store_id", "store_name", "prefecture", "address", "longitude", "latitude", "memo")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "shopId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "shopName")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "address")

    /**
     * Capacity 27 is the exact length: 21 characters for "GeneratedJsonAdapter(", 5 for "Store"
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(")
        append("Store")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Store {
        reader.beginObject()
        var shopId: Int? = null
        var shopName: String? = null
        var prefecture: String? = null
        var address: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var memo: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matching key in options, from 0 for store_id to
            // 6 for memo. It returns -1 for a key that is not listed, and that key's name and
            // value are both skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The three required fields reject an explicit JSON null at once with
                // unexpectedNull.
                0 -> shopId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopId", "store_id", reader)
                1 -> shopName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shopName", "store_name", reader)
                2 -> prefecture = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prefecture", "prefecture", reader)
                // The four optional fields accept null and stay null when their key is absent.
                3 -> address = nullableStringAdapter.fromJson(reader)
                4 -> longitude = nullableStringAdapter.fromJson(reader)
                5 -> latitude = nullableStringAdapter.fromJson(reader)
                6 -> memo = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required key that never appeared throws missingProperty here, after the whole object
        // has been read.
        return Store(
                shopId = shopId ?: throw Util.missingProperty("shopId", "store_id", reader),
                shopName = shopName ?: throw Util.missingProperty("shopName", "store_name", reader),
                prefecture = prefecture ?: throw Util.missingProperty("prefecture", "prefecture", reader),
                address = address,
                longitude = longitude,
                latitude = latitude,
                memo = memo
                )
    }

    override fun toJson(
        writer: JsonWriter,
        store: Store?,
    ) {
        // Writing a null Store is rejected; callers that need null support wrap the adapter with
        // nullSafe().
        if (store == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("store_id")
        intAdapter.toJson(writer, store.shopId)
        writer.name("store_name")
        stringAdapter.toJson(writer, store.shopName)
        writer.name("prefecture")
        stringAdapter.toJson(writer, store.prefecture)
        writer.name("address")
        nullableStringAdapter.toJson(writer, store.address)
        writer.name("longitude")
        nullableStringAdapter.toJson(writer, store.longitude)
        writer.name("latitude")
        nullableStringAdapter.toJson(writer, store.latitude)
        writer.name("memo")
        nullableStringAdapter.toJson(writer, store.memo)
        writer.endObject()
    }
}
