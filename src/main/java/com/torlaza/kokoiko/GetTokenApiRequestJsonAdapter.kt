/*
 * Converts GetTokenApiRequest to and from a JSON object of three string fields, using one shared
 * Moshi string adapter. fromJson fills a local variable for each known key and builds the request
 * only after the object closes, so every field must have been seen by then. toJson writes the
 * three fields in a fixed order.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetTokenApiRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetTokenApiRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("cursno", "crdMemNo4f",
        "pointMemNo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "cursno")

    /**
     * The capacity of 40 is the exact length of "GeneratedJsonAdapter(GetTokenApiRequest)": 21 +
     * 18 + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GetTokenApiRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): GetTokenApiRequest {
        var cursno: String? = null
        var crdMemNo4f: String? = null
        var pointMemNo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // All three keys are required and non-null. An explicit JSON null throws
                // unexpectedNull right here, while a key that never appears throws missingProperty
                // when the request is built. A repeated key overwrites the earlier value.
                0 -> cursno = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cursno",
                    "cursno", reader)
                1 -> crdMemNo4f = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("crdMemNo4f", "crdMemNo4f", reader)
                2 -> pointMemNo = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("pointMemNo", "pointMemNo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetTokenApiRequest(
            cursno = cursno ?: throw Util.missingProperty("cursno", "cursno", reader),
            crdMemNo4f = crdMemNo4f ?: throw Util.missingProperty("crdMemNo4f", "crdMemNo4f",
                reader),
            pointMemNo = pointMemNo ?: throw Util.missingProperty("pointMemNo", "pointMemNo",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetTokenApiRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same names fromJson matches, so the output reads back through
        // fromJson unchanged.
        writer.beginObject()
        writer.name("cursno")
        stringAdapter.toJson(writer, value.cursno)
        writer.name("crdMemNo4f")
        stringAdapter.toJson(writer, value.crdMemNo4f)
        writer.name("pointMemNo")
        stringAdapter.toJson(writer, value.pointMemNo)
        writer.endObject()
    }
}
