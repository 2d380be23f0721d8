/*
 * Converts FootMarkDate to and from a JSON object with five string fields. fromJson accepts names
 * in any order: it matches each against a prebuilt options table and hands every value to one
 * shared nullable string adapter. toJson always writes all five names in a fixed order.
 */
package app.renratec.bind.module.footmark.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FootMarkDateJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<FootMarkDate>() {
  /**
   * The index of each name here must match its branch in fromJson, so date is 0 and week is 4.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("date", "year", "month", "day", "week")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "date")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FootMarkDate").append(')')
  }

  override fun fromJson(reader: JsonReader): FootMarkDate {
    var date: String? = null
    var year: String? = null
    var month: String? = null
    var day: String? = null
    var week: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from the JSON leaves its local null, so that property comes out null. A
      // repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> date = stringAdapter.fromJson(reader)
        1 -> year = stringAdapter.fromJson(reader)
        2 -> month = stringAdapter.fromJson(reader)
        3 -> day = stringAdapter.fromJson(reader)
        4 -> week = stringAdapter.fromJson(reader)
        -1 -> {
          // An unknown name is skipped along with its value, so the loop can go on.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FootMarkDate(
        date = date,
        year = year,
        month = month,
        day = day,
        week = week,
    )
  }

  override fun toJson(writer: JsonWriter, value_: FootMarkDate?) {
    // A null object is rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("year")
    stringAdapter.toJson(writer, value_.year)
    writer.name("month")
    stringAdapter.toJson(writer, value_.month)
    writer.name("day")
    stringAdapter.toJson(writer, value_.day)
    writer.name("week")
    stringAdapter.toJson(writer, value_.week)
    writer.endObject()
  }
}
