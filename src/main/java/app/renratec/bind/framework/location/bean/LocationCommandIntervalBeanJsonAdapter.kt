/*
 * Reads and writes LocationCommandIntervalBean as a JSON object with interval and result. Neither
 * parameter has a default, so no mask or reflected constructor is needed: fromJson collects both
 * values and calls the constructor directly. A null value throws unexpectedNull while reading, and
 * an absent name throws missingProperty after endObject. Unknown names are skipped, and a repeated
 * name keeps its last value.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationCommandIntervalBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationCommandIntervalBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("interval", "result")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "interval")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "result")

  override fun fromJson(reader: JsonReader): LocationCommandIntervalBean {
    var interval0: Int? = null
    var result0: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> interval0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
            "interval", reader)
        1 -> result0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object holding only interval 10 ends with result0 still null, so missingProperty
    // is thrown for result.
    return LocationCommandIntervalBean(
        interval = interval0 ?: throw Util.missingProperty("interval", "interval", reader),
        result = result0 ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationCommandIntervalBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interval")
    intAdapter.toJson(writer, value.interval)
    writer.name("result")
    booleanAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * Capacity 49 is 21 for the prefix, 27 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("LocationCommandIntervalBean").append(')') }
}
