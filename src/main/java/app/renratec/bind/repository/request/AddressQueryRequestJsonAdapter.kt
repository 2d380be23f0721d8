/*
 * Serializes AddressQueryRequest as a flat JSON object in which three string keys share one String
 * adapter and foreign uses a Boolean adapter. Parsing matches keys against a prebuilt name table
 * and skips any key the table does not list. It fails if a known key is null or if any of the four
 * is missing. Writing emits from, longitude, latitude and foreign in that order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressQueryRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressQueryRequest>() {
  /**
   * Index order here must match the when branches below: from is 0, longitude 1, latitude 2,
   * foreign 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("from", "longitude", "latitude",
      "foreign")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "from")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "foreign")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AddressQueryRequest {
    var from: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var foreign: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
            reader)
        // Coordinates stay text, and a JSON number such as 116.4 is still accepted, because the
        // String adapter reads it with nextString as the text 116.4.
        1 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        2 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        // foreign must be a JSON true or false; the Boolean adapter does not accept the string
        // "true".
        3 -> foreign = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foreign",
            "foreign", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressQueryRequest(
        from = from ?: throw Util.missingProperty("from", "from", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        foreign = foreign ?: throw Util.missingProperty("foreign", "foreign", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressQueryRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    stringAdapter.toJson(writer, value_.from)
    writer.name("longitude")
    stringAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    stringAdapter.toJson(writer, value_.latitude)
    writer.name("foreign")
    booleanAdapter.toJson(writer, value_.foreign)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AddressQueryRequest").append(')')
    }
}
