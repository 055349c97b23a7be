/*
 * Moshi adapter for UserTokenEntity that reads and writes an object with a required integer code
 * and a required string token.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserTokenEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserTokenEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "token")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Capacity 37 is the exact length: 21 characters for "GeneratedJsonAdapter(", 15 for
     * "UserTokenEntity" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("UserTokenEntity")
        append(')')
    }

    override fun fromJson(reader: JsonReader): UserTokenEntity {
        reader.beginObject()
        var code: Int? = null
        var token: String? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for either field fails at once, while a missing key fails
                // only after endObject, when the entity is built.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
            }
        }
        reader.endObject()
        return UserTokenEntity(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                token = token ?: throw Util.missingProperty("token", "token", reader)
                )
    }

    override fun toJson(
        writer: JsonWriter,
        entity: UserTokenEntity?,
    ) {
        // A null entity throws instead of being written as JSON null; wrap the adapter in
        // nullSafe() to allow it.
        if (entity == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, entity.code)
        writer.name("token")
        stringAdapter.toJson(writer, entity.token)
        writer.endObject()
    }
}
