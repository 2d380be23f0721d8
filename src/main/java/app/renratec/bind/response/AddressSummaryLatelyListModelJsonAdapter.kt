/*
 * Converts AddressSummaryLatelyListModel to and from a JSON object keyed by its four property
 * names, using one string adapter for all of them. fromJson accepts keys in any order and clears a
 * mask bit for each one it reads. It then calls the primary constructor if all four arrived, or
 * else a cached reflected constructor that applies the empty-string defaults for the rest. toJson
 * writes all four keys in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AddressSummaryLatelyListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressSummaryLatelyListModel>() {
  /**
   * Position in this list is the index selectName returns, so it must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "longitude", "latitude",
      "arrivalTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Looked up on the first object that lacks a key and reused after that; volatile so the cached
   * value is visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<AddressSummaryLatelyListModel>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("AddressSummaryLatelyListModel").append(')') }

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): AddressSummaryLatelyListModel {
    var name: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var arrivalTime: String? = null
    // Bit 0 is name through bit 3 arrivalTime. Example: reading only name and latitude leaves
    // 0xfffffffa, so longitude and arrivalTime get their defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws rather than falling back to the empty default.
          name = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("name", "name", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          longitude = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("longitude", "longitude", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          latitude = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("latitude", "latitude", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          arrivalTime = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when the low four bits are all cleared, so none of the !! below can fail.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters were read, so the primary constructor can be called directly.
      AddressSummaryLatelyListModel(
        name = name!!,
        longitude = longitude!!,
        latitude = latitude!!,
        arrivalTime = arrivalTime!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AddressSummaryLatelyListModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Parameters whose mask bit is still set are replaced by their declared defaults, so the
      // nulls passed for them are ignored.
      localConstructor.newInstance(
          name,
          longitude,
          latitude,
          arrivalTime,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AddressSummaryLatelyListModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("longitude")
    stringAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    stringAdapter.toJson(writer, value.latitude)
    writer.name("arrivalTime")
    stringAdapter.toJson(writer, value.arrivalTime)
    writer.endObject()
  }
}
