/*
 * Converts DailyReportDialogModelSleep to and from JSON with two shared adapters, one for its five
 * string keys and one for its two long keys. fromJson accepts keys in any order, skips unknown
 * names, and passes null for any key that is missing. toJson writes all seven keys in a fixed
 * order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * AUTO-GENERATED.
 */
public class DailyReportDialogModelSleepJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelSleep>() {
  /**
   * Indices 0 to 4 are the string keys and 5 and 6 are the long keys, matching the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "unit", "ratio", "data",
      "timeRange", "sleep", "wake")

  /**
   * Shared by dataDesc, unit, ratio, data and timeRange, even though only dataDesc is named here.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "dataDesc")

  /**
   * Shared by sleep and wake, both read and written as boxed Long values.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "sleep")

  /**
   * If a key appears more than once, the later value wins.
   */
  override fun fromJson(reader: JsonReader): DailyReportDialogModelSleep? {
    var dataDesc: String? = null
    var unit: String? = null
    var ratio: String? = null
    var data: String? = null
    var timeRange: String? = null
    var sleep: Long? = null
    var wake: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dataDesc = stringAdapter.fromJson(reader)
        1 -> unit = stringAdapter.fromJson(reader)
        2 -> ratio = stringAdapter.fromJson(reader)
        3 -> data = stringAdapter.fromJson(reader)
        4 -> timeRange = stringAdapter.fromJson(reader)
        5 -> sleep = longAdapter.fromJson(reader)
        6 -> wake = longAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is called directly because none of the seven parameters has a default, so
    // null fills every absent key.
    return DailyReportDialogModelSleep(
        dataDesc = dataDesc,
        unit = unit,
        ratio = ratio,
        data = data,
        timeRange = timeRange,
        sleep = sleep,
        wake = wake
    )
  }

  /**
   * A null object throws. Every key is written, even one whose value is null.
   */
  override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelSleep?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataDesc")
    stringAdapter.toJson(writer, value_.dataDesc)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("ratio")
    stringAdapter.toJson(writer, value_.ratio)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.name("timeRange")
    stringAdapter.toJson(writer, value_.timeRange)
    writer.name("sleep")
    longAdapter.toJson(writer, value_.sleep)
    writer.name("wake")
    longAdapter.toJson(writer, value_.wake)
    writer.endObject()
  }

  /**
   * 49 is 21 characters of prefix, 27 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DailyReportDialogModelSleep").append(')')
  }
}
