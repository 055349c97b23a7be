/*
 * Converts BannerEntity to and from JSON with Moshi. fromJson matches each key against an options
 * table, reads it into a nullable local, and then builds the entity through Kotlin's defaults
 * constructor so that an absent code keeps its default value. toJson writes all six keys in a
 * fixed order. The reflective constructor is looked up once and then cached in a volatile field
 * for later calls.
 */
package com.torlaza.kokoiko

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerEntityJsonAdapter(moshi: Moshi) : JsonAdapter<BannerEntity>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code",
      "PUMFLG", "CrdBrnCd", "path", "displayFrom", "displayTo")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "flg")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "cardBrands")

  @Volatile
  private var constructorRef: Constructor<BannerEntity>? = null

  override fun fromJson(reader: JsonReader): BannerEntity {
    var code: Int? = 0
    var flg: String? = null
    var cardBrands: List<String>? = null
    var path: String? = null
    var displayFrom: String? = null
    var displayTo: String? = null
    // Bit 0 of mask0 marks code as not supplied. It starts set (-1 is all ones) and is cleared
    // only when the code key is read. For example, JSON without code leaves mask0 at -1, so the
    // constructor substitutes 200.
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
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // An explicit JSON null for any key throws right away. An absent key is an error only for
        // these five keys, because they have no default.
        1 -> flg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flg", "PUMFLG", reader)
        2 -> cardBrands = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("cardBrands", "CrdBrnCd", reader)
        3 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
        4 -> displayFrom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayFrom",
            "displayFrom", reader)
        5 -> displayTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayTo",
            "displayTo", reader)
      }
    }
    reader.endObject()
    // The signature is the six properties, then the int mask, then the marker type, which together
    // match the synthetic constructor Kotlin emits for default arguments.
    val localConstructor: Constructor<BannerEntity> = this.constructorRef ?:
        BannerEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // Missing required keys are checked only after the whole object has been read, so the error
    // names the first absent key in parameter order. The trailing null fills the marker slot.
    return localConstructor.newInstance(
        code,
        flg ?: throw Util.missingProperty("flg", "PUMFLG", reader),
        cardBrands ?: throw Util.missingProperty("cardBrands", "CrdBrnCd", reader),
        path ?: throw Util.missingProperty("path", "path", reader),
        displayFrom ?: throw Util.missingProperty("displayFrom", "displayFrom", reader),
        displayTo ?: throw Util.missingProperty("displayTo", "displayTo", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BannerEntity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("PUMFLG")
    stringAdapter.toJson(writer, value.flg)
    writer.name("CrdBrnCd")
    listOfStringAdapter.toJson(writer, value.cardBrands)
    writer.name("path")
    stringAdapter.toJson(writer, value.path)
    writer.name("displayFrom")
    stringAdapter.toJson(writer, value.displayFrom)
    writer.name("displayTo")
    stringAdapter.toJson(writer, value.displayTo)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BannerEntity").append(')') }
}
