/*
 * Reads and writes ShopEntity as a JSON object with an integer "code" and an optional "shops"
 * array, and uses Moshi's List of Shop adapter for the array. fromJson walks the object once and
 * dispatches on each key's index in options. It builds the entity only after endObject, so a
 * missing code is detected once all keys have been seen. toJson writes code and then shops, in
 * that fixed order.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShopEntityJsonAdapter(moshi: Moshi) : JsonAdapter<ShopEntity>() {
    /**
     * The indices 0 for code and 1 for shops must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "shops")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")
    private val nullableListOfShopAdapter: JsonAdapter<List<Shop>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Shop::class.java), emptySet(),
        "shops")

    override fun fromJson(reader: JsonReader): ShopEntity? {
        reader.beginObject()
        var code: Int? = null
        var shops: List<Shop>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null code fails here, and an absent one fails when the entity is
                // built.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                // An absent key and a JSON null both leave shops as null, which the entity
                // accepts.
                1 -> shops = nullableListOfShopAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ShopEntity(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            shops = shops
        )
    }
    override fun toJson(writer: JsonWriter, shopList: ShopEntity?) {
        if (shopList == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, shopList.code)
        writer.name("shops")
        nullableListOfShopAdapter.toJson(writer, shopList.shops)
        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(ShopEntity)"

}
