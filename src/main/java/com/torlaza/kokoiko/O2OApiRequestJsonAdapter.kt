/*
 * Converts O2OApiRequest to and from a JSON object with a single string field "token", using
 * Moshi's streaming reader and writer. Reading keeps only the token and rejects input where it is
 * null or absent. Writing always emits exactly that one key.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class O2OApiRequestJsonAdapter(moshi: Moshi) : JsonAdapter<O2OApiRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
    override fun fromJson(reader: JsonReader): O2OApiRequest? {
        reader.beginObject()
        var token: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key. Such a key
            // and its value are skipped, so extra fields are tolerated.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, while a missing key fails only after the
                // object is closed.
                0 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
            }
        }
        reader.endObject()
        return O2OApiRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }
    override fun toJson(writer: JsonWriter, request: O2OApiRequest?) {
        if (request == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, request.token)
        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(O2OApiRequest)"

}
