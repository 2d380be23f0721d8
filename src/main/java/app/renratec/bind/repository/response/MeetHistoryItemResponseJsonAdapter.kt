/*
 * Converts MeetHistoryItemResponse to and from a JSON object with the keys ts, address and city.
 * fromJson reads each known key, rejects JSON nulls and clears one mask bit per key. With all
 * three bits clear it calls the constructor directly. Otherwise it passes the mask to the Kotlin
 * defaults constructor, which is cached in constructorRef after the first reflective lookup.
 * toJson writes all three keys in order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class MeetHistoryItemResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MeetHistoryItemResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ts", "address", "city")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ts")

  /**
   * Shared by address and city.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  @Volatile
  private var constructorRef: Constructor<MeetHistoryItemResponse>? = null

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("MeetHistoryItemResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MeetHistoryItemResponse {
    var localConstructor: Constructor<MeetHistoryItemResponse>? = constructorRef
    var ts: Long? = 0L
    // Stays null until the key is read; if the key is absent, its mask bit stays set, so the null
    // passed below is replaced by the default empty string.
    var address: String? = null
    var city: String? = null
    var mask: Int = 0xffffffff.toInt()
    var localConstructor_ = localConstructor
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
    -1 -> {
      // Unknown name, skip it.
    reader.skipName()
    reader.skipValue()
    }
    0 -> {
      // A JSON null for any key throws the error built by unexpectedNull, because no field accepts
      // null.
      ts = longAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("ts", "ts", reader)
      }
      mask = mask and 0xfffffffe.toInt()
    }
    1 -> {
      address = stringAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("address", "address", reader)
      }
      mask = mask and 0xfffffffd.toInt()
    }
    2 -> {
      city = stringAdapter.fromJson(reader) ?: run {
          throw unexpectedNull("city", "city", reader)
      }
      mask = mask and 0xfffffffb.toInt()
    }
    }
    }
    reader.endObject()
    // Three keys clear bits 0 to 2, so 0xfffffff8 means every key was read; for example, a missing
    // city leaves 0xfffffffc and uses the defaults path.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return MeetHistoryItemResponse(
          ts = ts as Long,
          address = address as String,
          city = city as String
      )
    }
    // The first partial object triggers the lookup and caches the constructor; its parameter types
    // must match the field order, followed by the mask and the marker.
    return localConstructor_?.newInstance(
        ts,
        address,
        city,
        mask,
        null
    ) ?: MeetHistoryItemResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }.newInstance(
            ts,
            address,
            city,
            mask,
            null
        )
  }

  override fun toJson(writer: JsonWriter, value: MeetHistoryItemResponse?) {
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ts")
    longAdapter.toJson(writer, value.ts)
    writer.name("address")
    stringAdapter.toJson(writer, value.address)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.endObject()
  }
}
