/*
 * Converts ShopStoreEntity to and from a JSON object with code and stores keys. fromJson collects
 * both values, skips any other key, and fails if either value is absent or null. toJson writes
 * both back in the same order, handing the list to an adapter that Moshi supplies for Store
 * elements.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShopStoreEntityJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ShopStoreEntity>() {
    /**
     * selectName returns 0 for code and 1 for stores, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "stores")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "code")

    /**
     * Types.newParameterizedType keeps the element type Store, which a plain List class would
     * lose, so that Moshi can choose an adapter for the elements.
     */
    private val listOfStoreAdapter: JsonAdapter<List<Store>> = moshi.adapter(Types.newParameterizedType(List::class.java, Store::class.java), emptySet(),
            "stores")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ShopStoreEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): ShopStoreEntity {
        var code: Int? = null
        var stores: List<Store>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                            reader)
                }
                1 -> {
                    stores = listOfStoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stores",
                            "stores", reader)
                }
            }
        }
        reader.endObject()
        // Both values are required, and an absent key fails here only after the whole object has
        // been consumed.
        return ShopStoreEntity(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                stores = stores ?: throw Util.missingProperty("stores", "stores", reader)
        )
    }

    override fun toJson(writer: JsonWriter, shopStoreEntity: ShopStoreEntity?) {
        // A null entity is refused rather than written as JSON null.
        if (shopStoreEntity == null) {
            throw NullPointerException("value was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, shopStoreEntity.code)
        writer.name("stores")
        listOfStoreAdapter.toJson(writer, shopStoreEntity.stores)
        writer.endObject()
    }
}
