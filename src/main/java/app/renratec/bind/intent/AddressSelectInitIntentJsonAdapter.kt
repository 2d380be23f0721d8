/*
 * Converts AddressSelectInitIntent to and from JSON with two nullable doubles, a nullable name and
 * a non-null forSelf flag. All four constructor parameters have defaults, so fromJson clears one
 * mask bit per key read. It calls the plain constructor only when all four keys were present, and
 * otherwise calls the reflected defaults constructor cached in constructorRef.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AddressSelectInitIntentJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressSelectInitIntent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "name",
      "forSelf")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "forSelf")

  @Volatile
  private var constructorRef: Constructor<AddressSelectInitIntent>? = null

  override fun fromJson(reader: JsonReader): AddressSelectInitIntent {
    // Preset to false so that a non-null Boolean reaches the reflected constructor even when the
    // key is absent; the set mask bit then makes Kotlin use its own default.
    var forSelf: Boolean? = false
    reader.beginObject()
    var longitude: Double? = null
    var latitude: Double? = null
    var name: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here, stored as null and still clears the bit, which gives the
          // same result as the default null.
          longitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          latitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Unlike the other three fields, forSelf rejects an explicit JSON null.
          forSelf = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf",
              "forSelf", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 3 of -1 gives 0xfffffff0, which proves forSelf was read, so the !! below
    // cannot fail.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AddressSelectInitIntent(
          longitude = longitude,
          latitude = latitude,
          name = name,
          forSelf = forSelf!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AddressSelectInitIntent::class.java.getDeclaredConstructor(Double::class.javaObjectType,
          Double::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Example: if only name is sent, mask0 is 0xfffffffb; bits 0, 1 and 3 stay set, so longitude
      // and latitude default to null and forSelf to false.
      return localConstructor.newInstance(
          longitude,
          latitude,
          name,
          forSelf,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AddressSelectInitIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("forSelf")
    booleanAdapter.toJson(writer, value_.forSelf)
    writer.endObject()
  }

  /**
   * 45 is the exact result length: 21 prefix characters, 23 for the class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AddressSelectInitIntent").append(')') }
}
