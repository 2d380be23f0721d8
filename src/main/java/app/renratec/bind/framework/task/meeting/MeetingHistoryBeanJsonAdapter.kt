/*
 * Converts MeetingHistoryBean to and from JSON objects keyed longitude, latitude, time, cityName
 * and address. fromJson matches each key to an index through options, gathers the values in
 * nullable locals and builds the bean only after the object is closed. toJson writes the five keys
 * in a fixed order. Three delegate adapters, taken once from the Moshi instance, do the per-value
 * work, and both text fields share one String adapter.
 */
package app.renratec.bind.framework.task.meeting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class MeetingHistoryBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MeetingHistoryBean>() {
  /**
   * A key's position in this list is the index selectName returns, so 0 is longitude and 4 is
   * address. Reordering the list means renumbering the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "time",
      "cityName", "address")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "longitude")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "time")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "meetCity")

  public override fun fromJson(reader: JsonReader): MeetingHistoryBean {
    var longitude: Double? = null
    var latitude: Double? = null
    var time: Long? = null
    var meetCity: String? = null
    var meetLocationDetail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the three numeric keys fails at once. A repeated key just
        // overwrites the earlier value.
        0 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        2 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        3 -> meetCity = stringAdapter.fromJson(reader)
        4 -> meetLocationDetail = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are caught only here, after the whole object is read. For example
    // {"longitude":1.5,"latitude":2.0} throws missingProperty for time, while a missing cityName
    // or address simply stays null.
    return MeetingHistoryBean(
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        meetCity = meetCity,
        meetLocationDetail = meetLocationDetail
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MeetingHistoryBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("cityName")
    stringAdapter.toJson(writer, value_.meetCity)
    writer.name("address")
    stringAdapter.toJson(writer, value_.meetLocationDetail)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("MeetingHistoryBean").append(')') }
}
